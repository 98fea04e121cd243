/*
 * Base activity for chat screens that only adds a public page title field.
 */
package com.calbevel.patient.activity;

import com.calbevel.base.AppActivity;

public class ChatBaseActivity extends AppActivity {
    public String pageTitle;

}

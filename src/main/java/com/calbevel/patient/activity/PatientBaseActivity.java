/*
 * Base activity that keeps the network requests its subclasses start and cancels each of them when
 * the activity is destroyed. In onCreate it also creates a WeakHandler, which sends messages back
 * to this activity's MessageCallback.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.net.BaseRequest;

import java.util.ArrayList;

public abstract class PatientBaseActivity extends AppActivity implements MessageCallback {

    private ArrayList requests = new ArrayList();
    protected WeakHandler handler;

    protected void addRequest(BaseRequest request) {
        // Null requests are not stored.
        if (request != null) {
            requests.add(request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handler stays null until onCreate has run.
        handler = new WeakHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Object object : requests) {
            BaseRequest request = (BaseRequest) object;
            if (request != null) {
                request.cancelRequest();
            }
        }
        requests.clear();
    }
}

/*
 * Lists the two info-setting modes: avatar and basic info.
 */
package com.calbevel.patient.activity;

enum SetInfoType {
    SET_AVATAR,
    SET_BASIC_INFO
}

/*
 * Three connection states that NetworkMonitor stores in its status field.
 */
package com.calbevel.patient.chat;

public enum NetworkType {
    WIFI,
    MOBILE,
    DISCONNECTED
}

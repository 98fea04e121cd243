/*
 * Single-method hook through which an implementer receives an android.os.Message.
 */
package com.calbevel.patient.helper;

import android.os.Message;

/**
 * 处理消息的回调接口
 */
public interface MessageCallback {

    public void handleMessage(Message msg);
}

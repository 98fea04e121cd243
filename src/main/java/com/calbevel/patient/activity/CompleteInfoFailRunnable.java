/*
 * Main-thread step for a failed profile update, posted by CompleteInfoUpdateResponseListener
 * through runOnUiThread.
 */
package com.calbevel.patient.activity;

import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.widget.ToastUtil;

class CompleteInfoFailRunnable implements Runnable {

    final CompleteInfoUpdateResponseListener parent;

    CompleteInfoFailRunnable(CompleteInfoUpdateResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // 隐藏更新提示窗口
        parent.activity.hideUpdatingPopup();
        // 显示更新失败信息
        ToastUtil.show(parent.activity, R.string.toast_update_info_fail, Toast.LENGTH_SHORT).show();
    }
}

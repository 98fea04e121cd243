/*
 * Wraps a ResultCallback so that error code 103 logs the account out locally. When a
 * DialogActivity is current, it then opens LogoutHintActivity in a fresh task with no animation
 * instead of reporting the failure. All other results pass straight to the wrapped callback.
 */
package com.calbevel.net;

import android.content.Intent;

import com.calbevel.base.DialogActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.LogoutHintActivity;
import com.calbevel.patient.chat.AccountManager;

public class LogoutAwareCallback implements ResultCallback {
    private ResultCallback delegate;
    public LogoutAwareCallback(ResultCallback callback) {
        delegate = callback;
    }

    /**
     * Returns true only when the hint screen was started. The local logout runs in either case.
     */
    private boolean logoutAndRedirect() {
        AccountManager.getInstance().logoutLocally();
        boolean intercept = false;

        if (DialogActivity.current != null) {
            Intent intent = new Intent(DialogActivity.current, LogoutHintActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            DialogActivity.current.startActivity(intent);
            DialogActivity.current.overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);

            intercept = true;
        }

        return intercept;
    }

    @Override
    public void onSuccess(Object result) {
        delegate.onSuccess(result);
    }

    @Override
    public void onFailure(int errcode, String msg) {
        // When there is no current activity, code 103 still reaches the delegate, after the local
        // logout has already run.
        if (errcode == 103
                && logoutAndRedirect()) {
        } else {
            delegate.onFailure(errcode, msg);
        }
    }
}

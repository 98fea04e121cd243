/*
 * Dialog callback for a UserInfoView: confirming calls the view's follow method, and cancelling
 * does nothing.
 */
package com.calbevel.widget;

import com.calbevel.widget.dialog.ChatOptionCallback;

class UserInfoCallbackImpl implements ChatOptionCallback
{
    final UserInfoView owner;

    UserInfoCallbackImpl(final UserInfoView view) {
        this.owner = view;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.owner.follow();
    }
}

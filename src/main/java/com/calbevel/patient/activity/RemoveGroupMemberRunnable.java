package com.calbevel.patient.activity;

class RemoveGroupMemberRunnable implements Runnable {
    final RemoveGroupMemberResponseListener responseListener;

    RemoveGroupMemberRunnable(RemoveGroupMemberResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void run() {
        // Removes the same position from the backing list and from the adapter, keeping them
        // aligned. The position dates from when the dialog opened.
        responseListener.dialogListener.activity.members.remove(responseListener.dialogListener.position);
        responseListener.dialogListener.activity.adapter.removeItem(responseListener.dialogListener.position);
    }
}

/*
 * Runs on the UI thread after a successful follow and sets follow state 1 for the listener's uid
 * in its ArticleAdapter.
 */
package com.calbevel.patient.adapter;

class FollowResultRunnable implements Runnable
{
    final FollowResponseListener listener;

    FollowResultRunnable(FollowResponseListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.adapter.updateFollowState(listener.uid, 1);
    }
}

/*
 * Runs on the UI thread after a successful unfollow and sets follow state 0 for the listener's uid
 * in its ArticleAdapter.
 */
package com.calbevel.patient.adapter;

class UnfollowResultRunnable implements Runnable
{
    final UnfollowResponseListener listener;

    UnfollowResultRunnable(UnfollowResponseListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.adapter.updateFollowState(listener.uid, 0);
    }
}

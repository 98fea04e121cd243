/*
 * Dialog callback that, when the user confirms, asks the given ArticleAdapter to unfollow the
 * author uid captured at construction; cancelling leaves the follow state unchanged.
 */
package com.calbevel.patient.adapter;

import com.calbevel.widget.dialog.ChatOptionCallback;

class ArticleActionListener implements ChatOptionCallback
{
    final ArticleAdapter adapter;
    final String uid;

    ArticleActionListener(ArticleAdapter adapter, String uid)
    {
        this.adapter = adapter;
        this.uid = uid;
    }

    @Override
    public void onCancel()
    {
        // do nothing
    }

    @Override
    public void onConfirm()
    {
        adapter.unfollow(uid);
    }
}

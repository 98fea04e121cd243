/*
 * When a row's action button is tapped, passes the phone, uid and state of that row's invite to
 * the adapter's callback. With no callback set, the tap is ignored.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.net.data.GetInviteListData;

class InviteClickListener implements View.OnClickListener {
    final InviteUserAdapter adapter;
    final GetInviteListData.InviteListItem invite;

    InviteClickListener(InviteUserAdapter adapter, GetInviteListData.InviteListItem item) {
        this.adapter = adapter;
        this.invite = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onInviteAction(invite.phone, invite.uid, invite.state);
        }
    }

}

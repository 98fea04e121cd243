/*
 * Opens the conversation tapped in SessionListFragment's list, choosing the screen from the
 * conversation's kind. It classifies the adapter item into a session type. Doctor groups that are
 * not visit groups go to VisitHistoryChatActivity. Everything else goes to ChatActivity, except
 * that a doctor group opened before the account profile is complete goes to
 * CompletePersonalInfoActivity instead.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.CompletePersonalInfoActivity;
import com.calbevel.patient.activity.VisitHistoryChatActivity;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.GroupInfoManager;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    final SessionListFragment fragment;

    ConversationItemClickListener(SessionListFragment sessionListFragment) {
        fragment = sessionListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        EMConversation conversation = (EMConversation) fragment.adapter.getItem(i);
        String s = conversation.getUserName();
        // Session type sent as an extra: 0 for a one-to-one chat, 1 for a group that is not a
        // doctor group, and 2 for a doctor group.
        int type = 0;
        if (conversation.isGroup()) {
            if (GroupInfoManager.getInstance().isDoctorGroup(s))
                type = 2;
            else
                type = 1;
        }
        // Example: a doctor group that is also a visit group has type 2 and takes this branch, so
        // it needs a complete profile. A doctor group that is not a visit group falls through to
        // the else branch.
        if ((GroupInfoManager.getInstance().isVisitGroup(s)) || type != 2) {
            if (type == 2 && !AccountManager.getInstance().isProfileComplete()) {
                Intent intent1 = new Intent(fragment.getActivity(), CompletePersonalInfoActivity.class);
                fragment.getActivity().startActivity(intent1);
                fragment.getActivity().overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
             } else {
                Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                intent.putExtra("intent.session.id", s);
                intent.putExtra("intent.session.type", type);
                fragment.getActivity().startActivity(intent);
             }
        } else {
            Intent intent = new Intent(fragment.getActivity(),VisitHistoryChatActivity.class);
            intent.putExtra("intent.session.id", s);
            intent.putExtra("intent.session.type", 2);
            fragment.startActivity(intent);
        }
    }

}

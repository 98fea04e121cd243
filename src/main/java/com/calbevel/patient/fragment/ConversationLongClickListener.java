/*
 * Long-press handler for SessionListFragment's conversation list that shows an options dialog
 * titled with the conversation's name, taken from GroupInfoManager for groups and from MsgUtil
 * otherwise. Its items come from one of three string arrays: doctor groups, other groups and
 * one-to-one chats.
 */
package com.calbevel.patient.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.util.MsgUtil;

class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {

    final SessionListFragment fragment;

    ConversationLongClickListener(SessionListFragment sessionListFragment) {
        fragment = sessionListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view,
            int i, long l) {
        EMConversation conversation = (EMConversation) fragment.adapter.getItem(i);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        String s = MsgUtil.getConversationName(conversation);
        if (conversation.isGroup()) {
            s = GroupInfoManager.getInstance().getGroupName(conversation.getUserName());
        }
        builder.setTitle(s);
        String list[];
        if ((conversation.isGroup()))
            if (GroupInfoManager.getInstance().isDoctorGroup(conversation.getUserName()))
                list = fragment.getActivity().getResources().getStringArray(R.array.chat_list_long_click_visit);
            else
            	list = fragment.getActivity().getResources().getStringArray(R.array.chat_list_long_click_group);
        else
        	list = fragment.getActivity().getResources().getStringArray(R.array.chat_list_long_click_siliao);
        // ConversationDeleteListener ignores which entry is picked, so every entry in the chosen
        // array deletes the conversation at position i.
        builder.setItems(list, new ConversationDeleteListener(this, conversation, i));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returning true marks the long press as consumed by this handler.
        return true;
    }



}

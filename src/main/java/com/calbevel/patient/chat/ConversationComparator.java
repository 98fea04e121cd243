/*
 * Orders chat conversations for display in a sort over EMConversation objects; the raw compare
 * casts both arguments and hands them to compareConversations.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationComparator implements Comparator {
    final UnreadMessageManager manager;

    ConversationComparator(UnreadMessageManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareConversations((EMConversation)first, (EMConversation)second);
    }

    // The conversation with user 1000002 always sorts first; the others follow by last message time, newest first.
    public int compareConversations(EMConversation first, EMConversation second) {
        String firstUserName = first.getUserName();
        byte pinnedFirst = -1;
        int result;
        // When both conversations belong to "1000002", first still gets -1, because this branch
        // checks only the first name.
        if(firstUserName == null || !firstUserName.equals("1000002")) {
            String secondUserName = second.getUserName();
            if(secondUserName != null && secondUserName.equals("1000002")) {
                result = 1;
            } else {
                EMMessage secondLast = second.getLastMessage();
                EMMessage firstLast = first.getLastMessage();
                // A missing last message on either side makes the pair compare as equal, so under
                // a stable sort those conversations keep their relative order.
                if(secondLast != null && firstLast != null) {
                    if(secondLast.getMsgTime() == firstLast.getMsgTime()) {
                        result = 0;
                    } else if(secondLast.getMsgTime() > firstLast.getMsgTime()) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {
                    result = 0;
                }
            }
        } else {
            result = pinnedFirst;
        }

        return result;
    }
}

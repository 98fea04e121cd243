/*
 * Pushes the account's nickname to the chat SDK as the current user's display nick, and skips the
 * update when the nickname is empty.
 */
package com.calbevel.patient.chat;

import com.easemob.chat.EMChatManager;
import com.calbevel.patient.util.Util;

class AccountRefreshTask implements Runnable {

    final AccountManager owner;

    AccountRefreshTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String nickname = AccountManager.getInstance().getNickName();
        if (!Util.isEmpty(nickname)) {
            EMChatManager.getInstance().updateCurrentUserNick(nickname);
        }
    }

}

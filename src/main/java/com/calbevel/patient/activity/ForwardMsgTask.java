/*
 * Confirm callback of the share dialog: on confirm it records a share event, forwards the pending
 * content to the chosen conversation using extras from the share activity's intent, then opens
 * that chat and closes the share screen. The forward helper that runs depends on
 * activity.shareType, and each case reads its own set of intent extras. The session id and type
 * are fixed when the callback is built, so one instance always targets one conversation.
 */
package com.calbevel.patient.activity;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.util.MsgUtil;
import com.calbevel.widget.dialog.ChatOptionCallback;

class ForwardMsgTask implements ChatOptionCallback{
    final SelectShareActivity activity;
    final String sessionId;
    /**
     * Passed unchanged to both the forward helper and the chat screen that opens afterwards.
     */
    final int sessionType;
    
    ForwardMsgTask(SelectShareActivity activity, String sessionId, int sessionType) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }
    
    /**
     * Cancelling does nothing here.
     */
    @Override
    public void onCancel() {
        
    }

    @Override
    public void onConfirm() {
        try {
            AnalyticsTracker.getInstance().trackShare(activity, activity.msgType);
            // Fetched once and used by whichever forward case runs.
            EMConversation conversation = EMChatManager.getInstance().getConversation(sessionId);
            // forward the shared content according to its type
            switch (activity.shareType) {
            case 1:
                // Missing extras fall back to the Intent getter defaults: 0 for numbers and null
                // for strings.
                MsgUtil.forwardFingerBloodMsg(activity, sessionType, activity.sessionForward, conversation, sessionId, activity.intent.getLongExtra("message.finger.blood.time", 0), activity.intent.getStringExtra("message.finger.blood.uid"));
                break;

            case 2:
                MsgUtil.forwardCgmMsg(activity, sessionType, activity.sessionForward, conversation, sessionId, activity.intent.getIntExtra("intent.cgm.id", 0));
                break;
                
            case 3:
                MsgUtil.forwardAccountMsg(activity, sessionType, activity.sessionForward, conversation, sessionId,
                        String.valueOf(activity.intent.getLongExtra("intent.account.uid", 0)));
                break;
                
            case 4:
                MsgUtil.forwardDietMsg(activity, sessionType, activity.sessionForward, conversation, sessionId, activity.intent.getStringExtra("message.diet.id"),
                        activity.intent.getStringExtra("message.diet.meal"), activity.intent.getIntExtra("message.diet.time", 0), activity.intent.getStringExtra("message.diet.word"),
                        activity.intent.getStringExtra("message.diet.img"), activity.intent.getIntExtra("message.diet.calories", 0));
                break;
                
            case 5:
                MsgUtil.forwardBloodPressureMsg(activity, sessionType, activity.sessionForward, conversation, sessionId,
                        activity.intent.getStringExtra("message.blood.pressure.id"), activity.intent.getIntExtra("message.blood.pressure.high", 0),
                        activity.intent.getIntExtra("message.blood.pressure.low", 0), activity.intent.getIntExtra("message.blood.pressure.time", 0),
                        activity.intent.getIntExtra("message.blood.pressure.heart.rate", 0), activity.intent.getStringExtra("message.blood.pressure.remarks"));
                break;
                
            case 20:
                MsgUtil.forwardArticleMsg(activity, sessionType, activity.sessionForward, conversation, sessionId,
                        activity.intent.getStringExtra("browser.article.title"), activity.intent.getStringExtra("browser.article.pic"),
                        activity.intent.getStringExtra("browser.article.abstract"), activity.intent.getStringExtra("browser.url"),
                        activity.intent.getStringExtra("browser.article.uid"), activity.intent.getStringExtra("browser.article.name"),
                        activity.intent.getStringExtra("browser.article.tid"));
                break;
            }
            
            // A shareType with no matching case forwards nothing but still opens the chat and
            // finishes, just as each handled case does.
            Intent i = new Intent(activity, ChatActivity.class);
            i.putExtra("intent.session.id", sessionId);
            i.putExtra("intent.session.type", sessionType);
            i.putExtra("intent.session.forward", activity.sessionForward);
            activity.startActivity(i);
            // Finishing removes the share screen from the back stack, so pressing back in the chat
            // does not return to it.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows the history of one chat group conversation, chosen by the session id in the intent, with a
 * closed-visit or closed-consult banner depending on the session type. onCreate reads the intent,
 * builds the title bar and list, registers for group data changes and then loads the conversation
 * into the adapter. Without a session id the activity finishes before any view is built. For a
 * closed consult the user can rate with one of five stars; the rating comes back through
 * onActivityResult, is forwarded as a chat message, and makes back navigation return the list
 * position to the caller.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ChatAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.GroupDataListener;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.util.MsgUtil;
import com.calbevel.patient.widget.VoicePlayer;
import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.dialog.ImagePopup;
import com.calbevel.widget.list.OverscrollListView;

/**
 * 就诊历史相关
 *
 */
public class VisitHistoryChatActivity extends ChatBaseActivity implements
        GroupDataListener {

    /** 会话列表 */
    OverscrollListView listView;
    /** 消息列表适配器 */
    ChatAdapter adapter;
    private final int pageSize = 20;
    /** 会话列表标题栏 */
    CommonBackTitle titleBar;
    /** 当前会话群组ID */
    String sessionId;
    /** 当前会话，一条会话对应一条群组 */
    EMConversation conversation;
    private boolean hasEvaluated;
    /**
     * Set by loadConversation so the next onResume jumps to the last row once, after which it is
     * cleared.
     */
    private boolean needsScroll = false;
    /** 已查看会话类型 */
    private int sessionType;
    boolean autoScroll = true;
    /** 从列表页传递过来的当前会话索引 */
    private int position = -1;
    /** 是否已进行了满意度评价 */
    private boolean evaluated = false;
    /** 气泡提示操作类 */
    private ImagePopup tipPopup;

    /**
     * 气泡提示
     *
     * @param scrollView
     * @param textRect
     * @param avatarRect
     * @param text
     */
    void showTip(ChatBgLayout scrollView, Rect textRect,
                         Rect avatarRect, String text) {
        // The popup is created on first use and reused; a new tip is ignored while one is still
        // showing.
        if (tipPopup == null) {
            tipPopup = new ImagePopup(this);
        }
        if (!tipPopup.isShowing()) {
            tipPopup.show(scrollView, textRect, avatarRect, text);
        }
    }

    final void finishWithResult() {
        // The result with the list position is set only after a rating in this session; otherwise
        // the activity finishes with no result set.
        if (evaluated) {
            Intent result = new Intent();
            result.putExtra("intent.position", position);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Returns false and finishes when no session id is given; the conversation and adapter are
     * created only when one is present, so onCreate runs the later setup steps only on true.
     */
    private boolean readIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent.session.id")) {
            sessionId = intent.getStringExtra("intent.session.id");
        }
        if (intent.hasExtra("intent.session.type")) {
            sessionType = intent.getIntExtra("intent.session.type", 0);
        }
        position = intent.getIntExtra("intent.position", -1);
        // Defaults to true when the extra is missing, so the rating row stays hidden unless the
        // caller passes false.
        hasEvaluated = intent.getBooleanExtra("intent.has_evaluated", true);

        if (sessionId != null) {
            conversation = EMChatManager.getInstance().getConversation(sessionId);
            adapter = new ChatAdapter(this);
            adapter.setItemListener(new ChatItemClickCallback(this));
            return true;
        } else {
            finish();
            return false;
        }
    }

    private void initTitleBar() {
        titleBar = (CommonBackTitle) findViewById(R.id.visit_history_title);
        titleBar.setLeftText(R.string.back);
        // Only session type 2 gets a right-side action, which opens the visit info screen;
        // loadConversation sets its icon for the same type.
        if (sessionType == 2) {
            titleBar.setRightClickListener(new OpenVisitInfoClickListener(this));
        }
        titleBar.setLeftClickListener(new ChatActionClickListener(this));
    }

    private void initList() {
        listView = (OverscrollListView) findViewById(R.id.visit_history_list);
        // The header holds a centered progress indicator and is shown when the list is pulled past
        // its top, with LoadMoreMsgTask set as the listener for that loading.
        FrameLayout headerView = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        int imgResId = R.drawable.chat_loading;
        progressBar.setIndeterminateDrawable(getResources().getDrawable(imgResId));
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.chat_loading_width),
                getResources().getDimensionPixelSize(R.dimen.chat_loading_width));
        progressBarLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLayoutParams);
        headerView.addView(progressBar);
        int height = getResources().getDimensionPixelSize(R.dimen.chat_list_over_scroll_distance);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        listView.setOverscrollHeader(headerView, height);
        listView.setLoadingListListener(new LoadMoreMsgTask(this));
        // An empty footer of fixed height leaves space below the last message.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px67)));
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // getCount includes the footer added above, so count - 1 is the last row of the list.
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
        // Type 2 keeps the closed hint and sets the visit-closed text; type 3 hides it and shows
        // the consult info bar instead; other types leave the layout as inflated.
        if (sessionType == 2) {
            TextView visit_closed_hint = (TextView) findViewById(R.id.visit_hitory_closed_hint);
            visit_closed_hint.setText(R.string.visit_has_bean_closed);
        } else if (sessionType == 3) {
            findViewById(R.id.visit_hitory_closed_hint).setVisibility(View.GONE);
            findViewById(R.id.consult_history_info_bar).setVisibility(View.VISIBLE);
            initConsultInfo();
        }
    }

    /**
     * 初始化咨询关闭状态下，相关提示消息与按钮事件绑定
     */
    final void initConsultInfo() {
        // Does nothing for session types other than 3, so calling it from elsewhere is harmless
        // for visit sessions.
        if (sessionType == 3) {
            View viewConsult = findViewById(R.id.consult_history_info_btn);
            viewConsult.setOnClickListener(new ConsultServiceClickListener(this));
            // The closing hint formats the group's consult time range into the consult-closed
            // string resource.
            String group_lable = GroupInfoManager.getInstance().getConsultTimeRange(this, sessionId);
            TextView consult_closed_hint = (TextView) findViewById(R.id.consult_history_info_txt);
            consult_closed_hint.setText(getResources().getString(R.string.consult_has_closed_format,
                    group_lable));

            //满意度评价按钮事件
            findViewById(R.id.evaluate_star_1).setOnClickListener(starClickListener);
            findViewById(R.id.evaluate_star_2).setOnClickListener(starClickListener);
            findViewById(R.id.evaluate_star_3).setOnClickListener(starClickListener);
            findViewById(R.id.evaluate_star_4).setOnClickListener(starClickListener);
            findViewById(R.id.evaluate_star_5).setOnClickListener(starClickListener);

            // The rating row is hidden when the intent says a rating already exists; the stars
            // stay bound either way.
            if (hasEvaluated) {
                findViewById(R.id.consult_evaluate_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener exists when
     * initConsultInfo binds it to all five stars.
     */
    private View.OnClickListener starClickListener = new EvaluateStarClickListener(this);

    /**
     * Puts the group name in the title, removes the session from GroupInfoManager, resets the
     * conversation's unread count and hands the conversation to the adapter.
     */
    private void loadConversation() {
        titleBar.setCenterText(GroupInfoManager.getInstance().getGroupName(conversation.getUserName()));
        if (sessionType == 2) {
            titleBar.setRightIconRes(R.drawable.icon_supervisor_list, 0);
        }
        GroupInfoManager.getInstance().removeGroup(sessionId);
        conversation.resetUnreadMsgCount();
        adapter.setConversation(conversation);
        needsScroll = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // title is assigned before super.onCreate, so any use of it in the base onCreate sees this
        // value.
        title = "VisitHistoryActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history);
        if (readIntent()) {
            initTitleBar();
            initList();
            GroupInfoManager.getInstance().addListener(this);
            loadConversation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate so the manager stops calling back into a destroyed
        // activity.
        GroupInfoManager.getInstance().removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice message still playing when the screen leaves the foreground.
        if (VoicePlayer.isPlaying) {
            VoicePlayer voicePlayer = VoicePlayer.current;
            if (voicePlayer != null) {
                voicePlayer.stopPlaying();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list on every return to the screen; the scroll to the end runs only once
        // after loadConversation.
        adapter.notifyDataSetChanged();
        if (needsScroll) {
            listView.setSelection(listView.getCount() - 1);
            needsScroll = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 is read as a rating result with an intent.evaluate.star extra,
            // defaulting to 0. The rating is sent as a message into the session's conversation,
            // the rating row is hidden, one pending task is cleared, and evaluated makes back
            // navigation return the position.
            if (requestCode == 1) {
                final int star = data.getIntExtra("intent.evaluate.star", 0);
                String lable = GroupInfoManager.getInstance().getConsultTimeRange(this, sessionId);
                String patientUid = GroupInfoManager.getInstance().getDoctorUid(sessionId);
                String orginPatientUid = patientUid;
                String modifiedLabel = getResources().getString(R.string.consult_has_closed_format, lable);
                EMConversation conversation = EMChatManager.getInstance().getConversation(sessionId);
                MsgUtil.forwardEvaluateMsg(this, sessionType, modifiedLabel, conversation, sessionId, star, patientUid, orginPatientUid);
                findViewById(R.id.consult_evaluate_layout).setVisibility(View.GONE);
                AccountManager.getInstance().decrementPendingTaskCount();
                evaluated = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so a rating made on this screen is reported to the
        // caller.
        finishWithResult();
    }

    @Override
    public void onGroupDataChanged() {
        // The title update touches views, so it is run on the UI thread whatever thread delivers
        // the callback.
        runOnUiThread(new UpdateChatTitleRunnable(this));
    }

}

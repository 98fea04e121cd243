/*
 * Runs the chat screen for one conversation, chosen by the session id and session type extras of
 * the launching intent. onCreate parses the intent, then builds the title and the views, then
 * binds the conversation to the list adapter. onResume registers the new-message receiver and
 * restores the saved draft, and onPause stores the draft back. dispatchTouchEvent switches among
 * the four input modes kept in inputMode and drives the hold-to-talk recording dialog. Outgoing
 * text and voice messages must pass canSendMessage; they get attributes by session type, are added
 * to the conversation and are shown through the adapter.
 */
package com.calbevel.patient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ChatAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AnalyticsTracker;
import com.calbevel.patient.chat.ConsultManager;
import com.calbevel.patient.chat.GroupDataListener;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.chat.UserInfoCallback;
import com.calbevel.patient.util.MsgUtil;
import com.calbevel.patient.util.Util;
import com.calbevel.patient.widget.VoicePlayer;
import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.adapter.EmotionPagerAdapter;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.ImagePopup;
import com.calbevel.widget.dialog.RecordState;
import com.calbevel.widget.dialog.VoiceRecordDialog;
import com.calbevel.widget.list.OverscrollListView;

import java.io.File;

public class ChatActivity extends ChatBaseActivity implements GroupDataListener, UserInfoCallback {
	/**
	 * Page size for history loading; nothing in this class reads it.
	 */
	private final int pageSize = 20;
	int lastPosition = 0;
	/**
	 * Fixed pixel height that lockListView gives the list container; this class only reads it.
	 */
	int listLockHeight = 0;
	/**
	 * Set by updateConversationView so the next onResume jumps to the newest message once, then is
	 * cleared there.
	 */
	private boolean needScroll = false;
	/**
	 * Gate checked first by canSendMessage: updateConversationView sets it true for types 0 and 1
	 * and false for types 2 and 3, and type 4 leaves it as it was.
	 */
	boolean chatEnabled = false;
	boolean firstLoad = true;
	/**
	 * Adapter count saved in onPause; onResume compares it to the current count to decide whether
	 * to jump to the bottom.
	 */
	private int lastCount = 0;

	CommonBackTitle titleBar;
	FrameLayout listContainer;
	OverscrollListView chatList;
	ChatAdapter messageAdapter;
	LinearLayout chatContainer;
	/**
	 * Read by showKeyboard, hideKeyboard and, through hideKeyboard, dispatchTouchEvent; it must
	 * reflect whether the soft keyboard is currently up.
	 */
	boolean softInputShown = false;
	private InputMethodManager inputMethodManager;
	/**
	 * Helper that receives the activity; it is attached to chatContainer's global layouts in
	 * initViews.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ChatLayoutListener(this);

	// 会话属性
	String sessionId;
	int sessionType;
	EMConversation conversation;
	private boolean forwardMode;
	private boolean fromPatient;
	private boolean fromInfo;

	// 输入相关
	ImageView recordIcon;
	FrameLayout inputTxtLayout;
	ImageView inputTxtButton;
	EditText inputText;
	ImageView leftButton;
	ImageView rightButton;
	private Button audioButton;
	CommonBtn sendButton;
	View emotionLayout;
	private ViewPager emotionPager;
	ImageView[] emotionDots;
	private VoiceRecordDialog voiceRecordDialog;

	/**
	 * 0 is default text input with the emotion panel hidden, 1 is voice with the hold-to-talk
	 * button, 2 shows the keyboard icon without touching the emotion panel, and 3 is text entry
	 * after tapping the input field.
	 */
	int inputMode;
	private ImagePopup imagePopup;

	private ConfirmDialog resendDialog;

	private View.OnClickListener clickListener = new ChatClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class already has the tag when it logs.
		tag = "ChatActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		UserInfoCache.getInstance().addListener(this);
		GroupInfoManager.getInstance().addListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// parseIntent finishes the activity when no session id is given; returning here keeps
		// initTitle and the rest from touching a null conversation.
		if (!parseIntent()) {
			return;
		}
		// Order matters: initTitle needs the conversation from parseIntent, and
		// updateConversationView uses recordIcon and the list that initViews sets up.
		initTitle();
		initViews();
		updateConversationView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the listener registration in onCreate so the singletons stop calling back into
		// a destroyed activity.
		UserInfoCache.getInstance().removeListener(this);
		GroupInfoManager.getInstance().removeListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 在点击了聊天列表后要收起输入法与表情面板
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
			Rect listRect = new Rect();
			chatList.getGlobalVisibleRect(listRect);
			// hideKeyboard runs only for touches inside the list; if it hid a visible keyboard it
			// returns true and the mode stays, so mode 2 falls back to mode 0 only when no
			// keyboard was up.
			if (listRect.contains((int) ev.getX(), (int) ev.getY()) && !hideKeyboard() && this.inputMode == 2) {
				setInputMode(0);
			}
		}
		if (this.inputMode == 1) {
			Rect audioRect = new Rect();
			audioButton.getGlobalVisibleRect(audioRect);
			// A press on the hold-to-talk button first jumps the list to its last row, then starts
			// recording, and the press is still dispatched normally below.
			if (ev.getAction() == MotionEvent.ACTION_DOWN && audioRect.contains((int) ev.getX(), (int) ev.getY())) {
				chatList.setSelection(chatList.getCount() - 1);
				startRecording();
			} else if (voiceRecordDialog != null && voiceRecordDialog.isShowing()) {
				// While the record dialog shows, releasing inside the button and releasing outside
				// it both end through resetVoiceButton, with true and false respectively.
				if (ev.getAction() == MotionEvent.ACTION_UP && audioRect.contains((int) ev.getX(), (int) ev.getY())) {
					resetVoiceButton(true);
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					resetVoiceButton(false);
				} else if (ev.getAction() == MotionEvent.ACTION_MOVE
						&& !audioRect.contains((int) ev.getX(), (int) ev.getY())) {
					// Dragging out of the button switches the dialog to its release-to-cancel
					// state, and dragging back in returns it to recording.
					voiceRecordDialog.setState(RecordState.RELEASE_TO_CANCEL);
				} else if (ev.getAction() == MotionEvent.ACTION_MOVE
						&& audioRect.contains((int) ev.getX(), (int) ev.getY())) {
					voiceRecordDialog.setState(RecordState.RECORDING);
				}
				// Consumes every event while recording so the views under the finger do not react
				// to the gesture.
				return true;
			}
		} else {
			Rect inputRect = new Rect();
			inputText.getGlobalVisibleRect(inputRect);
			// 在点击文本输入框时展示输入法与表情
			if (ev.getAction() == MotionEvent.ACTION_DOWN && inputRect.contains((int) ev.getX(), (int) ev.getY())) {
				// In any mode other than 1, pressing the text field raises the keyboard and enters
				// mode 3.
				showKeyboard();
				setInputMode(3);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startRecording() {
		// Recording is refused with the same checks and toasts as sending a text.
		if (!canSendMessage()) {
			return;
		}
		// Stops any voice message being played before recording starts.
		if (VoicePlayer.isPlaying) {
			VoicePlayer.current.stopPlaying();
		}
		audioButton.setText(R.string.chat_input_type_release_to_stop);
		if (voiceRecordDialog == null) {
			// The dialog is created once and reused, with ChatVoiceListener receiving its events.
			voiceRecordDialog = new VoiceRecordDialog(this, new ChatVoiceListener(this));
		}
		if (!voiceRecordDialog.isShowing()) {
			voiceRecordDialog.show(sessionId);
		}
	}

	private void resetVoiceButton(boolean forceStop) {
		// Restores the button label and closes the dialog if it is still open.
		audioButton.setText(R.string.chat_input_type_press_and_talk);
		if (voiceRecordDialog != null && voiceRecordDialog.isShowing()) {
			voiceRecordDialog.dismiss();
		}
	}

	private boolean parseIntent() {
		Intent intent = getIntent();
		// Flags and the session type are read from the extras; for the forward, frominfo and
		// frompatient flags only the presence of the key counts, never its value.
		if (intent.hasExtra("intent.session.id")) {
			sessionId = intent.getStringExtra("intent.session.id");
		}
		if (sessionId == null) {
			finish();
			return false;
		}
		if (intent.hasExtra("intent.session.type")) {
			sessionType = intent.getIntExtra("intent.session.type", 0);
			// On the first entry into a type 2 session, a local group text marked with content
			// type 13 and monitor value 3 is saved straight to storage as already read, addressed
			// to this session.
			if (sessionType == 2 && PreferencesManager.getInstance().isFirstEnterMonitor(sessionId)) {
				EMMessage tmpMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
				tmpMessage.setAttribute("msg.content.type", 13);
				tmpMessage.setAttribute("msg.content.monitor", 3);

				String payload = getString(R.string.default_msg_remind_case);

				TextMessageBody txtBody = new TextMessageBody(payload);
				tmpMessage.setChatType(EMMessage.ChatType.GroupChat);
				tmpMessage.addBody(txtBody);
				tmpMessage.setUnread(false);
				tmpMessage.setReceipt(sessionId);
				EMChatManager.getInstance().saveMessage(tmpMessage);
			}
		}

		// The conversation is looked up once here and swapped only by onNewIntent when the session
		// id changes.
		conversation = EMChatManager.getInstance().getConversation(sessionId);
		if (intent.hasExtra("intent.session.forward")) {
			forwardMode = true;
		} else {
			forwardMode = false;
		}
		if (intent.hasExtra("intent.session.frominfo")) {
			fromInfo = true;
		} else {
			fromInfo = false;
		}
		if (intent.hasExtra("intent.session.frompatient")) {
			fromPatient = true;
		} else {
			fromPatient = false;
		}
		// The adapter and its listeners are built here so initViews can attach it and
		// updateConversationView can give it the conversation.
		messageAdapter = new ChatAdapter(this);
		messageAdapter.setItemListener(new ChatSweetTextListener(this));
		messageAdapter.setHeadListener(new ChatKeyboardListener(this));
		messageAdapter.setEventListener(new ChatMessageListener(this));
		return true;
	}

	private void initTitle() {
		titleBar = (CommonBackTitle) findViewById(R.id.chat_title);
		// Type 4 sessions get a different back-button label; all others use the home label.
		if (sessionType == 4) {
			titleBar.setLeftText(R.string.home_tab_remote);
		} else {
			titleBar.setLeftText(R.string.home_tab_home);
		}
		titleBar.setLeftClickListener(new ChatTitleClickListener(this));
		if (sessionType == 3) {
			// For type 3 the center title comes from ConsultManager, but updateConversationView,
			// which runs right after, sets the center text again from GroupInfoManager.
			titleBar.setCenterText(ConsultManager.getInstance().getGroupName(conversation.getUserName()));
		}

		titleBar.setRightClickListener(new ChatInfoClickListener(this));
	}

	private void updateConversationView() {
		// Type 0 is the one-to-one case: its title comes from the conversation and all other types
		// use the group name.
		if (sessionType == 0) {
			titleBar.setCenterText(MsgUtil.getConversationName(conversation));
		} else {
			titleBar.setCenterText(GroupInfoManager.getInstance().getGroupName(conversation.getUserName()));
		}
		if (sessionType == 0) {
			titleBar.setRightIconRes(R.drawable.icon_me, 0);
		} else if (sessionType == 1) {
			titleBar.setRightIconRes(R.drawable.icon_group, 0);
		} else if (sessionType == 2) {
			titleBar.setRightIconRes(R.drawable.icon_supervisor_list, 0);
		}
		// Types 2 and 3 send an analytics event and show the clickable record icon; all other
		// types hide it.
		if (sessionType == 2 || sessionType == 3) {
			AnalyticsTracker.getInstance().trackEvent(this, "EnterMonitor");
			recordIcon.setVisibility(View.VISIBLE);
			recordIcon.setOnClickListener(clickListener);
		} else {
			recordIcon.setVisibility(View.GONE);
		}
		if (sessionType == 0) {
			chatEnabled = true;
			// A one-to-one chat is always enabled and asks the cache for the peer's user info; the
			// answer comes back through onComplete.
			UserInfoCache.getInstance().fetchUserInfo(sessionId);
		} else if (sessionType == 1
				|| sessionType == 2
				|| sessionType == 3) {
			if (sessionType == 2
					|| sessionType == 3) {
				chatEnabled = false;
			} else {
				chatEnabled = true;
			}
			// Group sessions drop cached group data (removeGroup fetches it anew) and refresh member
			// info each time the view is rebuilt.
			GroupInfoManager.getInstance().removeGroup(sessionId);
			UserInfoCache.getInstance().refreshConversation(conversation);
		}
		// Opening the conversation marks all its messages as read.
		conversation.resetUnreadMsgCount();

		messageAdapter.setConversation(conversation);
		needScroll = true;
	}

	final void exitToHome() {
		// Forwarded or info-launched sessions always return to home tab 4; a patient-launched
		// session just closes.
		if (forwardMode || fromInfo) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("intent.home.tab", 4);
			startActivity(intent);
			finish();
		} else if (fromPatient) {
			finish();
		} else if (sessionType == 2
				|| sessionType == 3) {
			Intent intent = new Intent(this, HomeActivity.class);
			// Example: a type 3 session returns to home tab 0, and a type 2 session returns to tab
			// 4.
			intent.putExtra("intent.home.tab",
					sessionType == 3 ? 0 : 4);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("intent.home.tab", 4);
			startActivity(intent);
			finish();
		}
		// Applied for every branch, including the patient case that only finishes.
		overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
	}

	private void initViews() {
		chatContainer = (LinearLayout) findViewById(R.id.chat_cotainer);
		listContainer = (FrameLayout) findViewById(R.id.chat_list_container);
		chatList = (OverscrollListView) findViewById(R.id.chat_list);
		// 下拉加载更多
		FrameLayout loadingLayout = new FrameLayout(this);
		ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.chat_loading));
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.chat_loading_width),
				getResources().getDimensionPixelSize(R.dimen.chat_loading_width));
		layoutParams1.gravity = Gravity.CENTER;
		loadingBar.setLayoutParams(layoutParams1);
		loadingLayout.addView(loadingBar);
		int overHeight = getResources().getDimensionPixelSize(R.dimen.chat_list_over_scroll_distance);
		loadingLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, overHeight));
		chatList.setOverscrollHeader(loadingLayout, overHeight);
		chatList.setLoadingListListener(new ChatRefreshListener(this));

		// Listens to every layout pass of the whole container, which is how keyboard and panel
		// size changes reach ChatLayoutListener.
		chatContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		chatList.setAdapter(messageAdapter);
		int scrollTo = chatList.getCount();
		// The check keeps setSelection away from -1 when the conversation is empty.
		if (scrollTo > 0) {
			chatList.setSelection(scrollTo - 1);
		}

		recordIcon = (ImageView) findViewById(R.id.chat_record_icon);
		inputTxtLayout = (FrameLayout) findViewById(R.id.chat_input_txt_layout);
		inputTxtButton = (ImageView) findViewById(R.id.chat_input_txt_btn);
		inputTxtButton.setOnClickListener(clickListener);
		inputText = (EditText) findViewById(R.id.chat_input_text);
		inputText.setOnEditorActionListener(new ChatEditorActionListener(this));
		leftButton = (ImageView) findViewById(R.id.chat_left_btn);
		leftButton.setOnClickListener(clickListener);
		rightButton = (ImageView) findViewById(R.id.chat_right_btn);
		rightButton.setOnClickListener(clickListener);
		audioButton = (Button) findViewById(R.id.chat_input_audio_btn);
		sendButton = (CommonBtn) findViewById(R.id.chat_send_btn);
		sendButton.setOnClickListener(clickListener);
		emotionLayout = findViewById(R.id.chat_input_emotion_layout);
		// Six page indicator dots for the emotion pager, updated by ChatPageChangeListener.
		emotionDots = new ImageView[6];
		emotionDots[0] = (ImageView) findViewById(R.id.chat_emotion_dian1);
		emotionDots[1] = (ImageView) findViewById(R.id.chat_emotion_dian2);
		emotionDots[2] = (ImageView) findViewById(R.id.chat_emotion_dian3);
		emotionDots[3] = (ImageView) findViewById(R.id.chat_emotion_dian4);
		emotionDots[4] = (ImageView) findViewById(R.id.chat_emotion_dian5);
		emotionDots[5] = (ImageView) findViewById(R.id.chat_emotion_dian6);
		emotionPager = (ViewPager) findViewById(R.id.chat_input_emotion);
		emotionPager.setOnPageChangeListener(new ChatPageChangeListener(this));
		EmotionPagerAdapter emotionPagerAdapter = new EmotionPagerAdapter(this, new ChatEmotionListener(this));
		emotionPager.setAdapter(emotionPagerAdapter);
		// Runs last because setInputMode changes the visibility of the buttons found just above.
		setInputMode(0);
	}

	final void loadMoreAsync() {
		// Loading older messages runs on a plain new thread each call; ChatLoadMoreRunnable
		// receives the activity.
		new Thread(new ChatLoadMoreRunnable(this)).start();
	}

	void setInputMode(int mode) {
		inputMode = mode;
		switch (inputMode) {
		case 3:
			leftButton.setImageResource(R.drawable.icon_voice_btn);
			rightButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			inputTxtButton.setImageResource(R.drawable.icon_emotion_btn);
			inputTxtLayout.setVisibility(View.VISIBLE);
			audioButton.setVisibility(View.GONE);
			// Mode 3 pins the list height when the emotion panel is still visible when it is
			// entered.
			if (emotionLayout.getVisibility() == View.VISIBLE) {
				lockListView();
			}
			break;
		case 2:
			leftButton.setImageResource(R.drawable.icon_voice_btn);
			rightButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			inputTxtButton.setImageResource(R.drawable.icon_keyboard_btn);
			inputTxtLayout.setVisibility(View.VISIBLE);
			audioButton.setVisibility(View.GONE);

			break;
		case 1:
			leftButton.setImageResource(R.drawable.icon_keyboard_btn);
			rightButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			rightButton.setImageResource(R.drawable.icon_emotion_btn);
			inputTxtLayout.setVisibility(View.GONE);
			audioButton.setVisibility(View.VISIBLE);
			emotionLayout.setVisibility(View.GONE);

			break;
		case 0:
			leftButton.setImageResource(R.drawable.icon_voice_btn);
			rightButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			// Mode 0 also re-shows inputTxtButton, which no other mode here hides.
			inputTxtButton.setVisibility(View.VISIBLE);
			inputTxtButton.setImageResource(R.drawable.icon_emotion_btn);
			inputTxtLayout.setVisibility(View.VISIBLE);
			audioButton.setVisibility(View.GONE);
			emotionLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	final void showKeyboard() {
		if (!softInputShown) {
			inputText.requestFocus();
			// Focus is requested first so the keyboard attaches to the input field.
			inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	final boolean hideKeyboard() {
		if (softInputShown) {
			// Returns whether a keyboard was actually hidden, which dispatchTouchEvent uses to
			// decide whether to change mode.
			inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			return true;
		}
		return false;
	}

	final void lockListView() {
		Logger.log(tag, "lockListView " + listLockHeight);
		// Replaces the weighted layout with a fixed listLockHeight, so the list no longer grows or
		// shrinks with the space left in the container.
		LinearLayout.LayoutParams laparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				listLockHeight);
		listContainer.setLayoutParams(laparam);
	}

	final void unlockListView() {
		Logger.log(tag, "unLockListView ");
		// Height 0 with weight 1 lets the list take all vertical space the other children leave.
		LinearLayout.LayoutParams laparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		laparam.weight = 1;
		listContainer.setLayoutParams(laparam);
	}

	private boolean checkVisitOpen() {
		// Sending is refused only for a doctor group whose visit is not open; all other sessions
		// pass.
		if (GroupInfoManager.getInstance().isDoctorGroup(sessionId)
				&& !GroupInfoManager.getInstance().isVisitGroup(sessionId)) {
			ToastUtil.show(ChatActivity.this, R.string.toast_visit_has_closed, 0).show();
			return false;
		}
		return true;
	}

	private boolean checkConsultOpen() {
		// Sending is refused only for a consult group that is not active.
		if (GroupInfoManager.getInstance().isConsultGroup(sessionId)
				&& GroupInfoManager.getInstance().isConsultActive(sessionId) == false) {
			ToastUtil.show(ChatActivity.this, R.string.toast_consult_has_closed, 0).show();
			return false;
		}
		return true;
	}

	private boolean canSendMessage() {
		// Checks run in order and the first failure shows its toast and stops; for disabled type 2
		// or 3 sessions the cached group data is also dropped before refusing.
		if (chatEnabled == false) {
			if (sessionType == 2
					|| sessionType == 3) {
				GroupInfoManager.getInstance().removeGroup(sessionId);
			}
			ToastUtil.show(this, R.string.chat_disable, 0).show();
			return false;
		}
		if (!checkConsultOpen()) {
			return false;
		}
		if (!checkVisitOpen()) {
			return false;
		}
		// Account state 2 blocks sending in every session type.
		if (AccountManager.getInstance().getAccountInfo().account_state == 2) {
			ToastUtil.show(ChatActivity.this, R.string.toast_account_state_2, 0).show();
			return false;
		}
		// The blacklist only applies to one-to-one sessions.
		if (sessionType == 0
				&& AccountManager.getInstance().isInBlacklist(sessionId)) {
			ToastUtil.show(ChatActivity.this, R.string.toast_black_list_hint, 0).show();
			return false;
		}
		return true;
	}

	final void scrollToBottomIfNeeded() {
		if (chatList != null && messageAdapter != null) {
			// Scrolls only when the user is near the end: with 30 messages and last visible
			// position 27, 27 > 26 scrolls to the last row, while at position 20 the view stays
			// put.
			if (chatList.getLastVisiblePosition() > (messageAdapter.getCount() - 4)) {
				// Header views are added to the index because the list counts them before the
				// adapter's rows.
				chatList.smoothScrollToPosition(chatList.getHeaderViewsCount() + messageAdapter.getCount() - 1);
			}
		}
	}

	final void dismissPopup() {
		if (imagePopup != null && imagePopup.isShowing()) {
			imagePopup.dismiss();
		}
	}

	/**
	 * Ready means an account is logged in. When none is, checkLogin has already opened the logout
	 * hint screen.
	 */
	private boolean isAppReady() {
		return checkLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isAppReady() == false) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Registered on each resume and unregistered on each pause, so new messages reach this
		// screen only while it is in front.
		intentFilter.setPriority(5);
		registerReceiver(messageReceiver, intentFilter);
		messageAdapter.notifyDataSetChanged();

		// Restores the unsent draft saved by onPause and puts the cursor at its end.
		String attr = UnreadMessageManager.getInstance().getAttribute(sessionId);
		if (!Util.isEmpty(attr)) {
			inputText.setText(attr);
			Spannable text = inputText.getText();
			if (text != null) {
				Selection.setSelection(text, text.length());
			}
		}

		// Jumps to the last row after a view rebuild or when messages arrived while paused.
		if (needScroll || lastCount != messageAdapter.getCount()) {
			chatList.setSelection(chatList.getCount() - 1);
			if (needScroll) {
				needScroll = false;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String newId = null;
		if (intent.hasExtra("intent.session.id")) {
			newId = intent.getStringExtra("intent.session.id");
		}
		// An intent without a session id makes the activity close and start again with that
		// intent.
		if (newId == null) {
			finish();
			startActivity(intent);
		} else {
			// The same session id keeps the current view and draft; only a different id swaps the
			// conversation, clears the input and rebuilds the view.
			if (!newId.equals(sessionId)) {
				sessionId = newId;
				conversation = EMChatManager.getInstance().getConversation(sessionId);
				if (intent.hasExtra("intent.session.type")) {
					// Without a type extra the previous session type is kept.
					sessionType = intent.getIntExtra("intent.session.type", 0);
				}
				super.onNewIntent(intent);
				inputText.setText("");
				updateConversationView();
			}
			// These flags are refreshed on every new intent, but fromPatient keeps the value from
			// parseIntent.
			if (intent.hasExtra("intent.session.forward")) {
				forwardMode = true;
			} else {
				forwardMode = false;
			}
			if (intent.hasExtra("intent.session.frominfo")) {
				fromInfo = true;
			} else {
				fromInfo = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (messageAdapter != null) {
			lastCount = messageAdapter.getCount();
		}
		// onResume may return before registering when no account is logged in, and unregistering a
		// receiver that was never registered throws, so the error is caught.
		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String content = inputText.getText().toString();
		// A draft that is only whitespace counts as empty and removes the saved one.
		if (!Util.isEmpty(content.trim())) {
			UnreadMessageManager.getInstance().setAttribute(sessionId, content);
		} else {
			UnreadMessageManager.getInstance().removeAttribute(sessionId);
		}
		if (VoicePlayer.isPlaying && VoicePlayer.current != null) {
			VoicePlayer.current.stopPlaying();
		}
		hideKeyboard();
	}

	@Override
	public void onComplete() {
		// Posted to the UI thread because the cache can call back from any thread.
		runOnUiThread(new ChatTitleRefreshRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// Back in mode 2 only returns to mode 0; otherwise the screen exits to home.
		if (inputMode == 2) {
			setInputMode(0);
		} else {
			exitToHome();
			super.onBackPressed();
		}
	}

	@Override
	public void onGroupDataChanged() {
		// Group data changes are likewise posted to the UI thread to refresh the title.
		runOnUiThread(new ChatGroupTitleRunnable(this));
	}

	/**
	 * The receiver needs the activity instance, so it is built when the activity object is
	 * created, before onCreate runs.
	 */
	private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

	void sendStarCommentMessage(EMMessage originMsg) {
		// The reply copies chat type, sender and recipient from the original message and carries
		// the star comment text.
		EMMessage emmessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		emmessage.setChatType(originMsg.getChatType());
		TextMessageBody body = new TextMessageBody(getString(R.string.chat_star_comment1));
		emmessage.setReceipt(originMsg.getTo());
		emmessage.setFrom(originMsg.getFrom());
		emmessage.setTo(originMsg.getTo());
		emmessage.setAttribute("nick_name", AccountManager.getInstance().getNickName());
		emmessage.setAttribute("real_name", AccountManager.getInstance().getAccountInfo().real_name != null ? AccountManager.getInstance().getAccountInfo().real_name : "");
		emmessage.addBody(body);
		// Only added to the local conversation and list here; it has no content type attribute,
		// unlike sendTextMessage.
		conversation.addMessage(emmessage);
		messageAdapter.notifyDataSetChanged();
		if (chatList != null && messageAdapter != null) {
			try {
				chatList.smoothScrollToPosition(chatList.getHeaderViewsCount() + messageAdapter.getCount() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void showPopup(ChatBgLayout source, Rect anchorRect, Rect viewRect, String content) {
		// One popup is created lazily and reused; a call while it is showing does nothing.
		if (imagePopup == null) {
			imagePopup = new ImagePopup(ChatActivity.this);
		}
		if (!imagePopup.isShowing()) {
			imagePopup.show(source, anchorRect, viewRect, content);
		}
	}

	final void showResendDialog(int position) {
		// A new confirm dialog is built for each call, with ChatOptionListener holding the row
		// position to resend.
		resendDialog = new ConfirmDialog(ChatActivity.this, new ChatOptionListener(this, position),
				getString(R.string.popup_resend), getString(R.string.cancel), getString(R.string.ok));
		if (!resendDialog.isShowing()) {
			resendDialog.show(Gravity.CENTER);
		}
	}

	void resendMessage(int position) {
		if (canSendMessage()) {
			EMMessage message = conversation.getMessage(position);
			// Resetting the status to CREATE and refreshing the adapter is the whole resend step
			// in this class; the position indexes the conversation's messages.
			message.status = EMMessage.Status.CREATE;
			messageAdapter.notifyDataSetChanged();
		}
	}

	void sendTextMessage(String content) {
		if (canSendMessage()) {
			// The field is cleared once the checks pass, even when the text turns out blank and
			// nothing is sent.
			inputText.setText("");
			if (content.trim().length() > 0) {
				EMMessage emmessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
				// Every non-zero session type is sent as a group chat; type 2 adds monitor value 3
				// and type 3 monitor value 4.
				if (sessionType != 0) {
					emmessage.setChatType(EMMessage.ChatType.GroupChat);
				}
				if (sessionType == 2) {
					emmessage.setAttribute("msg.content.monitor", 3);
				} else if (sessionType == 3) {
					emmessage.setAttribute("msg.content.monitor", 4);
				}
				TextMessageBody txtBody = new TextMessageBody(content);
				emmessage.addBody(txtBody);
				emmessage.setReceipt(sessionId);
				emmessage.setAttribute("nick_name", AccountManager.getInstance().getNickName());
                // A null real name is sent as an empty string, so the attribute is always set.
                emmessage.setAttribute("real_name", AccountManager.getInstance().getAccountInfo().real_name != null ? AccountManager.getInstance().getAccountInfo().real_name : "");
				emmessage.setAttribute("msg.content.type", 0);
				conversation.addMessage(emmessage);
				messageAdapter.notifyDataSetChanged();
				scrollToBottomIfNeeded();
				// Analytics by type: 1, 2 and 3 have their own trackers, and types 0 and 4 share
				// the ChatMsg event.
				if (sessionType == 1) {
					AnalyticsTracker.getInstance().trackChatGroupMsg(ChatActivity.this, sessionId);
				} else if (sessionType == 2) {
					AnalyticsTracker.getInstance().trackMonitorGroupMsg(ChatActivity.this, sessionId);
				} else if (sessionType == 3) {
					AnalyticsTracker.getInstance().trackConsultGroupMsg(ChatActivity.this, sessionId);
				} else {
					AnalyticsTracker.getInstance().trackEvent(ChatActivity.this, "ChatMsg");
				}
			}
		}
	}

	void sendVoiceMessage(final String filePath, final int length, final boolean isResend) {
		File file = new File(filePath);
		// A missing recording file makes the call do nothing, with no toast.
		if (file.exists()) {
			try {
				EMMessage emmessage = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				if (sessionType != 0) {
					emmessage.setChatType(EMMessage.ChatType.GroupChat);
				}
				if (sessionType == 2) {
					emmessage.setAttribute("msg.content.monitor", 3);
				} else if (sessionType == 3) {
					emmessage.setAttribute("msg.content.monitor", 4);
				}
				emmessage.setReceipt(sessionId);
				// The voice body carries the file and the recorded length passed in by the caller.
				VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);
				emmessage.addBody(body);
				emmessage.setAttribute("nick_name", AccountManager.getInstance().getNickName());
                emmessage.setAttribute("real_name", AccountManager.getInstance().getAccountInfo().real_name != null ? AccountManager.getInstance().getAccountInfo().real_name : "");
				emmessage.setAttribute("msg.content.type", 0);
				conversation.addMessage(emmessage);
				messageAdapter.notifyDataSetChanged();
				scrollToBottomIfNeeded();
				if (sessionType == 1) {
					AnalyticsTracker.getInstance().trackChatGroupMsg(ChatActivity.this, sessionId);
				} else if (sessionType == 2) {
					AnalyticsTracker.getInstance().trackMonitorGroupMsg(ChatActivity.this, sessionId);
				} else if (sessionType == 3) {
					AnalyticsTracker.getInstance().trackConsultGroupMsg(ChatActivity.this, sessionId);
				} else {
					AnalyticsTracker.getInstance().trackEvent(ChatActivity.this, "ChatMsg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

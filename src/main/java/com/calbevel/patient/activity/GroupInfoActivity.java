/*
 * Shows a chat group's profile: description, join state, doctors and assistants, member count, up
 * to five member avatars and a member list, with actions to chat, apply to join, mute or quit.
 * onCreate starts the group-info request, then builds the title bar and views. bindGroupInfo fills
 * the list headers once groupInfo is set, and infoLoaded keeps it to a single run. In
 * handleMessage, message 1 loads members and message 3 binds the info the first time and
 * afterwards only redraws the avatars. Other codes show retry, mark a pending application, clear
 * the chat and go home, or report a failed quit. Dialogs are created on first use and then reused.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.UserInfoAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.net.data.GetGroupInfoData.GroupInfo;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;
import com.calbevel.patient.net.data.JointGroupData;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.ListUserInfoView;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.SwitchButton;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.SettingDialog;
import com.calbevel.widget.dialog.SingleConfirmDialog;
import com.calbevel.widget.dialog.StatusPicker;

import java.util.ArrayList;

public class GroupInfoActivity extends PatientBaseActivity {
    private CommonBtn bottomButton;
    private TextView memberNumText;
    private CommonBackTitle titleBar;
    private LoadingView loadingView;
    private ListView memberList;
    private LinearLayout memberHeadContainer;
    private View memberHeaderView;
    private UserInfoAdapter memberAdapter;
    private BaseRequest groupMemberRequest;
    private BaseRequest joinRequest;
    /**
     * The server group id and the chat SDK's group id. Either may come from the intent, and both
     * go into the info request.
     */
    String groupId;
    String easemobGroupId;
    BaseRequest groupInfoRequest;
    private StatusPicker quittingDialog;
    private SingleConfirmDialog noPermissionDialog;
    private ConfirmDialog quitDialog;
    private SettingDialog settingsPopup;
    GroupInfo groupInfo;
    /**
     * Members whose avatars fill the head row; refreshMemberHeads reads them by index.
     */
    ArrayList headMembers;
    /**
     * Set by the first full bind so that headers are added to the list only once.
     */
    private boolean infoLoaded;
    /**
     * True only when the chat SDK's local group names the current uid as owner.
     */
    boolean isOwner;

    public GroupInfoActivity() {
        this.headMembers = new ArrayList<>();
        this.infoLoaded = false;
        this.isOwner = false;
    }

    /**
     * A non-numeric uid is logged and ignored, so the tap opens nothing.
     */
    final void openAccountInfo(final String uid) {
        try {
            final long accountId = Long.parseLong(uid);
            final Intent intent = new Intent(this, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", accountId);
            this.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void loadGroupInfo() {
        final Intent intent = this.getIntent();
        // Either extra may be missing; the request is still sent, with null for the absent id.
        if (intent != null && intent.hasExtra("intent.group.id")) {
            this.groupId = intent.getStringExtra("intent.group.id");
        }
        if (intent != null && intent.hasExtra("intent.easemob.group.id")) {
            this.easemobGroupId = intent.getStringExtra("intent.easemob.group.id");
        }
        this.groupInfoRequest = ApiClient.getInstance().getGroupInfo(new GetGroupInfoData(this.groupId, this.easemobGroupId), new GroupInfoResponseListener(this));
        this.addRequest(this.groupInfoRequest);
    }

    private void loadMembers() {
        final GetGroupMemberListData data = new GetGroupMemberListData();
        data.group_id = this.groupId;
        // Each call replaces groupMemberRequest, for example after members are removed in
        // onActivityResult.
        this.groupMemberRequest = ApiClient.getInstance().getGroupMemberList(data, new GroupMemberResponseListener(this));
        this.addRequest(this.groupMemberRequest);
    }

    private void initTitleBar() {
        (this.titleBar = (CommonBackTitle) this.findViewById(R.id.group_info_title)).setLeftText(R.string.back);
        this.titleBar.setCenterText(R.string.groupinfo);
    }

    private void initViews() {
        (this.loadingView = (LoadingView) this.findViewById(R.id.group_info_loading_view)).setRetryListener(new GroupInfoRetryClickListener(this));
        this.bottomButton = (CommonBtn) this.findViewById(R.id.group_info_send_btn);
        this.memberList = (ListView) this.findViewById(R.id.group_user_list);
        this.memberAdapter = new UserInfoAdapter(this);
        this.bindGroupInfo();
    }

    private void bindGroupInfo() {
        // When the info has not arrived yet, as when initViews runs before the response, this
        // returns and message 3 binds later. infoLoaded stops a second bind from adding the
        // headers twice.
        if (this.groupInfo == null || this.infoLoaded) {
            return;
        }
        this.infoLoaded = true;
        // For members, ownership is checked against the chat SDK's local group by comparing its
        // owner with the current uid as a string. Non-owners get the more icon, including when the
        // local group or its owner is unknown; only an exact match sets isOwner.
        if (this.groupInfo.join_state == 2) {
            final String cuserName = String.valueOf(AccountManager.getInstance().getUid());
            final EMGroup emGrp = EMGroupManager.getInstance().getGroup(this.groupInfo.easemob_group_id);
            String owner = null;
            if (emGrp != null) {
                owner = emGrp.getOwner();
            }
            if (owner == null || !owner.equals(cuserName)) {
                this.titleBar.setRightIconRes(R.drawable.icon_more, 0);
                this.titleBar.setRightClickListener(new GroupInfoRefreshClickListener(this));
            }
            if (owner != null && owner.equals(cuserName)) {
                this.isOwner = true;
            }
        }
        this.loadingView.setVisibility(View.GONE);
        // Headers are added in a fixed order above the adapter rows: description, then a join or
        // settings header, then the doctor header for group_type 2, then the member label and the
        // avatar row.
        final View headerDespView = View.inflate(this, R.layout.group_info_header_desp_view, null);
        final ImageView headImage = (ImageView) headerDespView.findViewById(R.id.group_info_header);
        try {
            // An avatar load failure is logged and the rest of the binding goes on.
            ImageLoader.getInstance().displayImage(headImage, this.groupInfo.group_head, AppConfig.avatarSmallSize, R.drawable.group_header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) headerDespView.findViewById(R.id.group_info_title)).setText(this.groupInfo.group_name);
        ((TextView) headerDespView.findViewById(R.id.group_info_desp)).setText(this.groupInfo.group_desp);
        this.memberList.addHeaderView(headerDespView);
        int memberLimit = 0;
        // join_state 1 shows a disabled applying button, 2 shows the mute switch, and 3 shows an
        // enabled apply button; other values add no header here.
        if (this.groupInfo.join_state == 1) {
            final LinearLayout headerJointView = (LinearLayout) View.inflate(this, R.layout.group_info_header_join_view, null);
            this.bottomButton.setText(R.string.group_state_applying);
            this.bottomButton.setEnabled(false);
            this.memberList.addHeaderView(headerJointView);
        } else if (this.groupInfo.join_state == 2) {
            final View headerSettingView = View.inflate(this, R.layout.group_info_header_setting_view, null);
            final SwitchButton blockSwitchBtn = (SwitchButton) headerSettingView.findViewById(R.id.group_info_switch_button);
            // The switch starts from the locally stored block flag for the chat SDK group id.
            if (PreferencesManager.getInstance().isGroupBlocked(this.groupInfo.easemob_group_id)) {
                blockSwitchBtn.setOn();
            } else {
                blockSwitchBtn.setOff();
            }
            blockSwitchBtn.setOnStateChangeListener(new GroupInfoMuteListener(this));
            this.memberList.addHeaderView(headerSettingView);
        } else if (this.groupInfo.join_state == 3) {
            final LinearLayout headerJointView = (LinearLayout) View.inflate(this, R.layout.group_info_header_join_view, null);
            this.bottomButton.setText(R.string.group_state_apply_joint);
            this.bottomButton.setEnabled(true);
            this.memberList.addHeaderView(headerJointView);
        }
        final View footerView = new View(this);
        // Adds a full-width blank footer of px116 height at the end of the list.
        footerView.setLayoutParams(new AbsListView.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.px116)));
        this.memberList.addFooterView(footerView);
        // memberLimit here counts assistants, not a limit. With 2 doctors and no assistants the
        // sum is 2 and the header is built. An empty doctor array with no assistants adds none,
        // and a null doctor_list skips the header even when assistants exist.
        if (this.groupInfo.group_type == 2 && this.groupInfo.doctor_list != null) {
            int doctorAmount = this.groupInfo.doctor_list.length;
            if (this.groupInfo.assistant_list != null) {
                memberLimit = this.groupInfo.assistant_list.length;
            }
            if (doctorAmount + memberLimit > 0) {
                final LinearLayout headerDocView = (LinearLayout) View.inflate(this, R.layout.group_info_header_doc_info_view, null);
                ((TextView) headerDocView.findViewById(R.id.group_info_header_doc_member_limit)).setText(this.getString(R.string.group_info_member_limit, this.groupInfo.member_limit));
                final LinearLayout docListContainer = (LinearLayout) headerDocView.findViewById(R.id.group_info_doc_info_list);
                final LinearLayout.LayoutParams doctorParamModel = new LinearLayout.LayoutParams(-1, -2);
                for (int i = 0; i < this.groupInfo.doctor_list.length; ++i) {
                    final ListUserInfoView doctorAvatar = new ListUserInfoView(this, null);
                    final UserInfoDataItem info = this.groupInfo.doctor_list[i];
                    doctorAvatar.setData(info);
                    // Doctors and assistants use different click listeners, each given its own
                    // item.
                    doctorAvatar.setOnClickListener(new GroupMemberClickListener(this, info));
                    docListContainer.addView(doctorAvatar, doctorParamModel);
                }
                if (this.groupInfo.assistant_list != null) {
                    for (int j = 0; j < this.groupInfo.assistant_list.length; ++j) {
                        final ListUserInfoView doctorAvatar = new ListUserInfoView(this, null);
                        final UserInfoDataItem info2 = this.groupInfo.assistant_list[j];
                        doctorAvatar.setData(info2);
                        doctorAvatar.setOnClickListener(new GroupMemberAvatarClickListener(this, info2));
                        docListContainer.addView(doctorAvatar, doctorParamModel);
                    }
                }
                this.memberList.addHeaderView(headerDocView);
            }
        }
        final LinearLayout memberLabelView = (LinearLayout) View.inflate(this, R.layout.group_info_header_user_list_lable, null);
        final int memberAmount = this.groupInfo.member_num;
        this.memberNumText = (TextView) memberLabelView.findViewById(R.id.group_info_member_num);
        this.memberNumText.setText(this.getString(R.string.group_info_member_num, memberAmount));
        if (this.groupInfo.group_type != 2) {
            ((TextView) memberLabelView.findViewById(R.id.group_info_member_limit)).setText(this.getString(R.string.group_info_member_limit, this.groupInfo.member_limit));
        }
        this.memberList.addHeaderView(memberLabelView);
        final FrameLayout memberHeadListView = (FrameLayout) View.inflate(this, R.layout.group_info_member_head_list, null);
        memberHeadListView.setOnClickListener(new GroupInfoMemberListClickListener(this));
        this.memberHeadContainer = (LinearLayout) memberHeadListView.findViewById(R.id.group_info_member_head_list);
        this.memberHeaderView = memberHeadListView.findViewById(R.id.group_info_member_header_container);
        // Avatars are drawn before the row is added; later member results only call
        // refreshMemberHeads.
        this.refreshMemberHeads();
        this.memberList.addHeaderView(memberHeadListView);
        this.memberList.setAdapter(this.memberAdapter);
    }

    private void refreshMemberHeads() {
        if (this.memberHeaderView == null || this.memberHeadContainer == null) {
            return;
        }
        // Members of group_type 1 groups get an invite button in the first slot, and it takes one
        // of the five places.
        final boolean hasInviteEntry = this.groupInfo.group_type == 1 && this.groupInfo.join_state == 2;
        // With the invite entry and 7 members, amount is min(5, 8) = 5: slot 0 is the invite
        // button and slots 1 to 4 show members 0 to 3. With no invite entry and 2 members, amount
        // is 2 and slots 2 to 4 are cleared.
        final int amount = Math.min(5, (hasInviteEntry ? 1 : 0) + this.headMembers.size());
        for (int i = amount; i < 5; ++i) {
            final ImageView emptyImage = (ImageView) this.memberHeadContainer.getChildAt(i * 2);
            if (emptyImage != null) {
                emptyImage.setImageDrawable(null);
                emptyImage.setBackgroundResource(0);
            }
        }
        for (int i = 0; i < amount; ++i) {
            // Head images sit at even child indices 0, 2, 4, 6 and 8. Slots beyond amount are
            // cleared above.
            final ImageView headImage = (ImageView) this.memberHeadContainer.getChildAt(i * 2);
            if (hasInviteEntry && i == 0) {
                headImage.setImageResource(R.drawable.add_fans_btn);
                headImage.setOnClickListener(new GroupInfoInviteClickListener(this));
            } else {
                headImage.setBackgroundResource(R.drawable.shape_header_bg);
                try {
                    // The member index shifts back by one when slot 0 holds the invite button.
                    final UserInfoDataItem info = (UserInfoDataItem) this.headMembers.get(i - (hasInviteEntry ? 1 : 0));
                    ImageLoader.getInstance().displayImage(headImage, info.head, AppConfig.avatarLargeSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The row is hidden only when there is neither a member to show nor an invite entry.
        if (this.headMembers.size() == 0 && !hasInviteEntry) {
            this.memberHeaderView.setVisibility(View.GONE);
        } else {
            this.memberHeaderView.setVisibility(View.VISIBLE);
        }
    }

    final void showQuitDialog() {
        if (this.quitDialog == null) {
            // Built once, so its text keeps the group name from first use.
            this.quitDialog = new ConfirmDialog(this, new GroupInfoDeleteMemberListener(this), this.getString(R.string.popup_quit_group_txt, this.groupInfo.group_name), this.getString(R.string.cancel), this.getString(R.string.popup_quit_group_right));
        }
        if (!this.quitDialog.isShowing()) {
            this.quitDialog.show(17);
        }
    }

    final void showSettingsPopup() {
        if (this.settingsPopup == null) {
            this.settingsPopup = new SettingDialog(this);
            // The items and the choice listener are set once, through show, on first use. Later
            // calls only place the popup below the title bar, offset by the title height plus the
            // status bar height.
            this.settingsPopup.show(this.getResources().getStringArray(R.array.group_info_setting), new GroupInfoChoiceListener(this));
        }
        if (!this.settingsPopup.isShowing()) {
            this.settingsPopup.showAt(53, 0, this.getResources().getDimensionPixelOffset(R.dimen.common_title_height) + this.getStatusBarHeight());
        }
    }

    final void showQuittingDialog() {
        if (this.quittingDialog == null) {
            this.quittingDialog = new StatusPicker(this);
            // Not cancelable by the user; case 8 and onDestroy dismiss it.
            this.quittingDialog.setCancelable(false);
        }
        if (!this.quittingDialog.isShowing()) {
            this.quittingDialog.showMessage(this.getString(R.string.popup_quit_group));
            this.quittingDialog.show(17);
        }
    }

    final void showNoPermissionDialog() {
        if (this.noPermissionDialog == null) {
            this.noPermissionDialog = new SingleConfirmDialog(this, null, this.getString(R.string.popup_group_no_permision), this.getString(R.string.ok));
        }
        this.noPermissionDialog.show();
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                this.loadMembers();
                break;
            }
            case 3: {
                // After the first bind, message 3 only redraws the avatar row.
                if (this.infoLoaded) {
                    this.refreshMemberHeads();
                    break;
                }
                this.bindGroupInfo();
                break;
            }
            case 2: {
                if (this.loadingView != null) {
                    this.loadingView.showRetry();
                    break;
                }
                break;
            }
            case 4: {
                if (this.loadingView != null) {
                    this.loadingView.showRetry();
                }
                break;
            }
            case 5: {
                // Marks the application as pending locally, matching the disabled applying button
                // that bindGroupInfo shows for state 1.
                if (this.groupInfo != null) {
                    this.groupInfo.join_state = 1;
                    this.bottomButton.setText(R.string.group_state_applying);
                    this.bottomButton.setEnabled(false);
                    break;
                }
                break;
            }
            case 7: {
                if (this.groupInfo != null) {
                    // The group's local conversation is removed before the home screen opens.
                    EMChatManager.getInstance().deleteConversation(this.groupInfo.easemob_group_id);
                }
                final Intent intent = new Intent(this, HomeActivity.class);
                this.startActivity(intent);
                break;
            }
            case 8: {
                if (this.quittingDialog != null && this.quittingDialog.isShowing()) {
                    this.quittingDialog.dismiss();
                }
                ToastUtil.show(this, R.string.toast_quit_group_fail, 0).show();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK, and request code 100 returns intent.del.member.num. For example, 20
        // members with 3 removed show 17, and then the member list reloads.
        if (resultCode == -1 && requestCode == 100) {
            final int delNum = data.getIntExtra("intent.del.member.num", 0);
            this.groupInfo.member_num -= delNum;
            if (this.memberNumText != null) {
                this.memberNumText.setText(this.getString(R.string.group_info_member_num, this.groupInfo.member_num));
            }
            this.loadMembers();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A join request still held while the quitting dialog shows is cancelled on back.
        if (this.quittingDialog != null && this.quittingDialog.isShowing() && this.joinRequest != null) {
            this.joinRequest.cancelRequest();
        }
    }

    public void onBottomBtnClick(final View v) {
        // Clicks do nothing before the info arrives or while an application is pending (state 1).
        // Members open the group chat with session type 1, and state 3 sends a join request for
        // groupId.
        if (this.groupInfo != null && this.groupInfo.join_state != 1) {
            if (this.groupInfo.join_state == 2) {
                final Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("intent.session.id", String.valueOf(this.groupInfo.easemob_group_id));
                intent.putExtra("intent.session.type", 1);
                intent.putExtra("intent.session.frominfo", "");
                this.startActivity(intent);
            } else if (this.groupInfo.join_state == 3) {
                final JointGroupData data = new JointGroupData(this.groupId);
                this.joinRequest = ApiClient.getInstance().joinGroup(data, new GroupInfoQuitResponseListener(this));
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        this.pageName = "GroupInfoActivity";
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_group_info);
        this.loadGroupInfo();
        // The title bar must exist before initViews, because bindGroupInfo sets its right icon for
        // members.
        this.initTitleBar();
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed and dropped so that none outlives the activity's
        // window.
        if (this.quittingDialog != null && this.quittingDialog.isShowing()) {
            this.quittingDialog.dismiss();
            this.quittingDialog = null;
        }
        if (this.quitDialog != null && this.quitDialog.isShowing()) {
            this.quitDialog.dismiss();
            this.quitDialog = null;
        }
        if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
            this.settingsPopup.dismiss();
            this.settingsPopup = null;
        }
    }


}

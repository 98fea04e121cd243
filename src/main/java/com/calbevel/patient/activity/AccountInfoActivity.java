/*
 * Shows a user's profile page: it works out the uid from the launching intent or the signed-in
 * account, then either takes the cached account info or requests it. Once the info is ready
 * (message 1 in handleMessage), it builds list headers, footers and the title, and chooses the
 * list content by user_type: none for 0, consult comments for 1, personal tweets for 2. Comments
 * and tweets share one `request`, `pageIndex`, `pageCount` and `adapter`, so only one of the two
 * lists is live at a time. Network callbacks and account listeners report back through numbered
 * messages or runOnUiThread runnables, and the UI is updated there.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.adapter.ConsultCommentAdapter;
import com.calbevel.patient.adapter.PersonalTweetAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.BadgeCountsListener;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.AccountListener;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.GetConsultComments;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetPersonalTweetsData;
import com.calbevel.patient.net.data.GetUserInfoData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.HintArrowBtn;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.UserInfoView;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.SettingDialog;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;
import com.calbevel.widget.tag.ScoreTag;
import com.calbevel.widget.tag.ScoreTagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */
public class AccountInfoActivity extends PatientBaseActivity implements
        AccountListener, BadgeCountsListener, ListLoaderListener {
    /** 标题右侧第一个图片 */
    private ImageView titleRightImage;
    /** 标题右侧第二个图片 */
    private ImageView titleRightImage2;
    /** 标题居中部分 */
    TextView titleCenterText;

    /**
     * Both dialogs are created lazily on first use and then reused, so their listeners stay bound
     * to this activity for its whole lifetime.
     */
    private SettingDialog settingMenu;
    private ConfirmDialog ignoreDialog;

    /**
     * Hosts every header (spacer, user info, consult service, consult tag or tweet gap) and the
     * paged comment or tweet rows.
     */
    protected LoadingListView listView;
    /**
     * Visible from initViews until bindAccountInfo hides it. Its retry button goes to
     * RetryClickListener, and message 2 switches it to its retry state.
     */
    private LoadingView loadingView;

    /**
     * Notice bar shown only for user_type 1 when an active consult or a visit group exists.
     * barText holds the hint and barText2 the jump label.
     */
    private TextView barText;
    private TextView barText2;
    private View barView;

    /**
     * 底部的关注信息
     */
    HintArrowBtn fansBtn, followsBtn, groupsBtn;

    /**
     * 当前显示的用户id
     */
    long uid;
    /**
     * 当前显示的用户信息
     */
    AccountInfo accountInfo;

    /**
     * Paging cursor shared by comments and tweets. Both request methods reset it to 0, and
     * onLoadMore moves it forward only when it equals pageCount - 1.
     */
    private int pageIndex = 0;
    /**
     * Starts at 0 after each reset, so onLoadMore's test (0 == -1) stays false until this value is
     * raised above 0.
     */
    int pageCount = 0;

    /**
     * Kept so onLoadMore can pass the same request object to doGetMore for the next page.
     */
    GetPersonalTweetsData tweetsRequestData;
    /**
     * Raw list bound to PersonalTweetAdapter on messages 9 and 11. requestTweets clears it before
     * the first page.
     */
    ArrayList tweets = new ArrayList();
    BaseListAdapter adapter;

    /**
     * Request body for comments, reused by onLoadMore. Its page_index is set only once, when it is
     * created.
     */
    GetConsultComments consultRequestData;
    /**
     * Score tags shown by bindConsultTags. When this is null the tag list view is hidden.
     */
    GetConsultComments.Tag[] tags;
    /**
     * Inflated and added to the list at most once. Keeping the reference stops repeated message 12
     * from adding duplicate header views.
     */
    private View consultTagHeader;
    ArrayList comments = new ArrayList();

    /**
     * Last request issued: user info, comments or tweets, whichever ran most recently. onRetry and
     * onLoadMore act on it.
     */
    BaseRequest request;

    /**
     * 用户信息头部
     */
    UserInfoView userInfoView;

    /**
     * Shared by the fans, follows and groups footer buttons. The handler tells them apart.
     */
    private View.OnClickListener hintClickListener = new AccountInfoClickListener(
            this);

    /**
     * Set when the intent carries INTENT_TARGET. Both back paths then open HomeActivity on tab 4
     * instead of just finishing.
     */
    private boolean returnToHome = false;

    /**
     * Read from AccountManager on message 1 and flipped by messages 3 and 4. It picks which
     * settings menu array showSettingMenu displays.
     */
    boolean inBlackList = false;

    /**
     * Attached only for user_type 2, where the list holds tweets.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AccountInfoItemClickListener(
            this);

    /**
     * Order matters: initViews must run before readIntent because the account-ready path later
     * uses listView and loadingView. initTitleBar runs last because it reads the uid and
     * accountInfo that readIntent sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "AccountInfoActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        initViews();
        readIntent();
        initTitleBar();
    }

    /**
     * Removal runs for every uid, even though the listeners are only added in message 1 when the
     * shown uid is the current account.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AccountManager.getInstance().removeAccountListener(this);
        AccountManager.getInstance().removeStatusListener(this);
    }

    /**
     * 获取个人信息回成功后,再请求最近评论.
     */
    private void requestComments() {
        comments.clear();
        pageIndex = 0;
        pageCount = 0;
        consultRequestData = new GetConsultComments();
        consultRequestData.page_index = pageIndex;
        consultRequestData.to_uid = String.valueOf(accountInfo.uid);
        request = ApiClient.getInstance().getConsultComments(consultRequestData,
                new AccountInfoCommentsResponseListener(this));
    }

    /**
     * 请求动态列表
     */
    private void requestTweets() {
        tweets.clear();
        pageIndex = 0;
        pageCount = 0;
        tweetsRequestData = new GetPersonalTweetsData();
        tweetsRequestData.to_uid = String.valueOf(uid);
        request = ApiClient.getInstance().getPersonalTweets(tweetsRequestData,
                new AccountInfoTweetsResponseListener(this));
    }

    /**
     * A null intent ends the activity without loading anything. The current account skips the
     * network: its cached info is used and message 1 is sent at once, while any other uid goes
     * through requestUserInfo.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            if (intent.hasExtra("INTENT_TARGET")) {
                returnToHome = true;
            }
            if (intent.hasExtra("intent.account.uid")) {
                uid = intent.getLongExtra("intent.account.uid", 0L);
            } else {
                uid = AccountManager.getInstance().getUid();
            }

            if (AccountManager.getInstance().isCurrentUid(uid)) {
                accountInfo = AccountManager.getInstance().getAccountInfo();
                handler.sendEmptyMessage(1);
            } else {
                requestUserInfo();
            }
        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Only this request is passed to addRequest. The comment and tweet requests are kept just
        // in the `request` field.
        GetUserInfoData getUserInfoData = new GetUserInfoData();
        getUserInfoData.to_uid = String.valueOf(uid);
        request = ApiClient.getInstance().getUserInfo(getUserInfoData,
                new AccountInfoResponseListener(this));
        addRequest(request);
    }

    /**
     * 初始化头部.
     */
    private void initTitleBar() {
        titleCenterText = (TextView) findViewById(R.id.account_info_title_center_txt);

        titleRightImage = (ImageView) findViewById(R.id.account_info_title_right);
        titleRightImage2 = (ImageView) findViewById(R.id.account_info_title_right2);

        // For another user, user_type 0 shows the nick name and any other type shows the real
        // name.
        if (!AccountManager.getInstance().isCurrentUid(uid)) {
            if (accountInfo != null) {
                titleCenterText.setText(accountInfo.user_type == 0 ? accountInfo.nick_name
                        : accountInfo.real_name);
            }
            // 对于非当前账号,不显示右侧按钮
            titleRightImage2.setVisibility(View.GONE);
            titleRightImage.setVisibility(View.GONE);

            titleRightImage.setImageResource(R.drawable.icon_more);
            titleRightImage.setOnClickListener(new AccountInfoClick(this));
        } else {
            if (accountInfo != null) {
                titleCenterText.setText(accountInfo.nick_name);
            }
            titleRightImage2.setVisibility(View.GONE);
            // 先隐藏,等绑定完账号信息后再显示出来.
            titleRightImage.setVisibility(View.GONE);

            titleRightImage.setImageResource(R.drawable.icon_share);
            titleRightImage
                    .setOnClickListener(new AccountInfoShareClickListener(this));
        }
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        // This activity receives onLoadMore and onRetry from the list.
        listView = (LoadingListView) findViewById(R.id.loading_list_view);
        listView.setLoaderListener(this);

        loadingView = (LoadingView) findViewById(R.id.account_info_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setRetryListener(new RetryClickListener(this));

        barView = findViewById(R.id.account_info_bar);
        barText = (TextView) findViewById(R.id.account_info_bar_txt);
        barText2 = (TextView) findViewById(R.id.account_info_bar_txt2);
    }

    /**
     * 绑定获取到的账号信息
     */
    private void bindAccountInfo() {
        if (accountInfo != null) {
            // Shows the title button that initTitleBar left hidden.
            titleRightImage.setVisibility(View.VISIBLE);

            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            addSpacerHeader();

            View view = View.inflate(this,
                    R.layout.account_info_group_list_header_view, null);
            userInfoView = (UserInfoView) view
                    .findViewById(R.id.account_info_view);
            userInfoView.setUserInfo(accountInfo);
            listView.addHeaderView(view);

            // 用户类型为1或2时不显示底部栏
            View footerView = null;
            // Users of type 1 or 2 get no follow footer. Every other type gets the fans, follows
            // and groups footer.
            if (accountInfo.user_type == 1 || accountInfo.user_type == 2) {

            } else {
                footerView = View.inflate(this,
                        R.layout.account_info_group_list_footer_view, null);
            }

            if (accountInfo.user_type == 1) {

            }

            if (footerView != null) {
                listView.addFooterView(footerView);
            }

            // Consult type: the bar gives priority to an active consult group. It falls back to a
            // visit group, and stays hidden when neither applies.
            if (accountInfo.user_type == 1) {

                if (accountInfo.consult_info != null
                        && GroupInfoManager
                        .getInstance()
                        .isConsultActive(
                                accountInfo.consult_info.easemob_group_id)) {
                    barView.setVisibility(View.VISIBLE);
                    barText.setText(R.string.remote_open_consult_hint);
                    barText2.setText(R.string.remote_jump_to_consult);
                } else if (accountInfo.visit_info != null
                        && GroupInfoManager
                        .getInstance()
                        .isVisitGroup(accountInfo.visit_info.easemob_group_id)) {
                    barView.setVisibility(View.VISIBLE);
                    barText.setText(R.string.remote_open_visit_hint);
                    barText2.setText(R.string.remote_jump_to_visit);
                }

                // 绑定官方群头像
                if (accountInfo.official_group_list != null) {
                    // Any official group without its own head image borrows the account's head
                    // image.
                    for (GetGroupListData.GroupDataItem item : accountInfo.official_group_list) {
                        if (item != null && Util.isEmpty(item.group_head)) {
                            item.group_head = accountInfo.head;
                        }
                    }
                }

                // 对于医生绑定咨询服务项
                if (accountInfo.doctor_info != null
                        && accountInfo.doctor_info.consult_service_list != null) {
                    // Only services with service_type 1 are kept, and only the first match is
                    // shown.
                    ArrayList<AccountInfo.ConsultService> list = new ArrayList<>();

                    for (AccountInfo.ConsultService item : accountInfo.doctor_info.consult_service_list) {
                        if (item.service_type == 1) {
                            list.add(item);
                        }
                    }

                    if (list.size() > 0) {
                        // is_consult 1 shows the price, buyer count, comment count and stars. Any
                        // other value shows the "consult closed" header instead.
                        if (accountInfo.doctor_info.is_consult == 1) {
                            View consultHeader = View.inflate(this,
                                    R.layout.account_info_header_consult_service,
                                    null);

                            TextView consultPrice = (TextView) consultHeader
                                    .findViewById(R.id.consult_service_price);
                            consultPrice.setText(Util.getConsultPrice(this,
                                    list.get(0).price,
                                    list.get(0).duration_value,
                                    list.get(0).duration_unit));

                            TextView buyerNumber = (TextView) consultHeader
                                    .findViewById(R.id.consult_buyer_number);
                            buyerNumber
                                    .setText(getResources().getString(
                                            R.string.consult_buyer,
                                            list.get(0).service_num));

                            TextView commentNumber = (TextView) consultHeader
                                    .findViewById(R.id.consult_comment_number);
                            commentNumber.setText(getResources().getString(
                                    R.string.consult_comment_number,
                                    list.get(0).comment_num));

                            ImageView star1 = (ImageView) consultHeader
                                    .findViewById(R.id.profile_service_star_1);
                            ImageView star2 = (ImageView) consultHeader
                                    .findViewById(R.id.profile_service_star_2);
                            ImageView star3 = (ImageView) consultHeader
                                    .findViewById(R.id.profile_service_star_3);
                            ImageView star4 = (ImageView) consultHeader
                                    .findViewById(R.id.profile_service_star_4);
                            ImageView star5 = (ImageView) consultHeader
                                    .findViewById(R.id.profile_service_star_5);
                            // Stars fill in half-star steps, and stars not set here keep their
                            // layout image. Example: 3.7 fails the 4.0 test and passes 3.5, so
                            // stars 1 to 3 are full and star 4 is half. A score below 1.0 changes
                            // no star.
                            float mav = list.get(0).getStar();
                            if (mav >= 5.0f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                                star3.setImageResource(R.drawable.star_full_m);
                                star4.setImageResource(R.drawable.star_full_m);
                                star5.setImageResource(R.drawable.star_full_m);
                            } else if (mav >= 4.5f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                                star3.setImageResource(R.drawable.star_full_m);
                                star4.setImageResource(R.drawable.star_full_m);
                                star5.setImageResource(R.drawable.star_half_m);
                            } else if (mav >= 4.0f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                                star3.setImageResource(R.drawable.star_full_m);
                                star4.setImageResource(R.drawable.star_full_m);
                            } else if (mav >= 3.5f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                                star3.setImageResource(R.drawable.star_full_m);
                                star4.setImageResource(R.drawable.star_half_m);
                            } else if (mav >= 3.0f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                                star3.setImageResource(R.drawable.star_full_m);
                            } else if (mav >= 2.5f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                                star3.setImageResource(R.drawable.star_half_m);
                            } else if (mav >= 2.0f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_full_m);
                            } else if (mav >= 1.5f) {
                                star1.setImageResource(R.drawable.star_full_m);
                                star2.setImageResource(R.drawable.star_half_m);
                            } else if (mav >= 1.0f) {
                                star1.setImageResource(R.drawable.star_full_m);
                            }

                            consultHeader
                                    .findViewById(R.id.consult_service_item)
                                    .setOnClickListener(
                                            new AccountInfoConsultClickListener(this));

                            listView.addHeaderView(consultHeader);
                        } else {
                            View consultCloseHeader = View
                                    .inflate(
                                            this,
                                            R.layout.account_info_header_consult_service_close,
                                            null);
                            listView.addHeaderView(consultCloseHeader);
                        }
                    }
                }

                // The adapter starts empty and is filled with comments on message 12.
                adapter = new ConsultCommentAdapter(this);
                listView.setAdapter(adapter);
            } else if (accountInfo.user_type == 2) {
                adapter = new PersonalTweetAdapter(this);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);

                // 显示"中间横条"
                View middleHeader = View.inflate(this,
                        R.layout.account_info_header_gap_view, null);
                TextView txt = (TextView) middleHeader
                        .findViewById(R.id.header_gap_txt);
                View emptyView = middleHeader.findViewById(R.id.empty_view);
                TextView emptyHint = (TextView) middleHeader
                        .findViewById(R.id.empty_hint);
                txt.setText(getString(R.string.tweet_num, accountInfo.tweet_num));
                if (accountInfo.tweet_num <= 0) {
                    txt.setVisibility(View.GONE);

                    emptyView.setVisibility(View.VISIBLE);
                    emptyHint.setText(R.string.no_tweet);
                }
                listView.addHeaderView(middleHeader);

                // Binds the tweet list straight away. It has just been cleared or is still empty,
                // and it fills after message 9.
                adapter.setList(tweets);
                adapter.notifyDataSetChanged();
            } else {
                // 不显示列表
                listView.setAdapter(null);
            }

            // 绑定底部的粉丝,关注等
            if (footerView != null) {
                // Only the current user's fans button carries the unread message count as its
                // badge. For anyone else the badge is 0.
                fansBtn = (HintArrowBtn) footerView
                        .findViewById(R.id.account_info_hint_fans);
                fansBtn.setOnClickListener(hintClickListener);
                // 仅当是自己时要查看未读粉丝
                fansBtn.setLabelRes(R.string.fans, accountInfo.follower_num,
                        AccountManager.getInstance().isCurrentUid(uid) ? AccountManager
                                .getInstance().getMessageCount() : 0);

                followsBtn = (HintArrowBtn) footerView
                        .findViewById(R.id.account_info_hint_follows);
                followsBtn.setOnClickListener(hintClickListener);
                followsBtn.setLabelRes(R.string.follow, accountInfo.follow_num,
                        0);

                groupsBtn = (HintArrowBtn) footerView
                        .findViewById(R.id.account_info_hint_groups);
                groupsBtn.setOnClickListener(hintClickListener);
                groupsBtn.setLabelRes(R.string.group_list_title,
                        accountInfo.group_num, 0);
            }
        }
    }

    /**
     * Adds the tag header lazily and shows it when either comments or tags exist. The "evaluate"
     * count is comments.size(), so it counts only the comments loaded so far, not a server total.
     */
    private void bindConsultTags() {
        if (consultTagHeader == null) {
            consultTagHeader = View.inflate(this,
                    R.layout.account_info_header_consult_tag, null);
            listView.addHeaderView(consultTagHeader);
        }
        if ((comments != null && comments.size() > 0)
                || (tags != null && tags.length > 0)) {
            consultTagHeader.setVisibility(View.VISIBLE);
            TextView evaluate = (TextView) consultTagHeader
                    .findViewById(R.id.comments_num);
            evaluate.setText(getResources().getString(
                    R.string.consult_service_evaluate, comments.size()));
            ScoreTagListView scoreTagListView = (ScoreTagListView) consultTagHeader
                    .findViewById(R.id.consult_service_tag_list);
            // A non-empty comment list with null tags shows the header but hides the tag list.
            if (null != tags) {
                scoreTagListView.setVisibility(View.VISIBLE);
                List<ScoreTag> scoreTags = new ArrayList<ScoreTag>();
                for (GetConsultComments.Tag tag : tags) {
                    ScoreTag scoreTag = new ScoreTag(tag.tag_desp, tag.number);
                    scoreTags.add(scoreTag);
                }
                scoreTagListView.setTags(scoreTags);
            } else {
                scoreTagListView.setVisibility(View.GONE);
            }
        } else {
            consultTagHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 添加一个空头部.
     */
    private void addSpacerHeader() {
        View view = new View(this);
        int height = getResources().getDimensionPixelSize(
                R.dimen.common_list_over_scroll_distance);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundResource(R.color.title_bg);
        listView.addHeaderView(view);
        listView.setPadding(0, -height, 0, 0);
    }

    /**
     * 显示头部的名字.
     */
    private void setTitleName() {
        // User types 0 and 2 are titled by nick name and every other type by real name. It then
        // binds the rest of the account UI.
        titleCenterText.setText(accountInfo.user_type == 0
                || accountInfo.user_type == 2 ? accountInfo.nick_name
                : accountInfo.real_name);

        bindAccountInfo();
    }

    /**
     * 分享个人信息.
     */
    final void shareAccountInfo() {
        if (accountInfo != null) {
            Intent intent = new Intent(this, SelectShareActivity.class);
            if (accountInfo.user_type == 1) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.share_user_info_1,
                        accountInfo.real_name)).append("(");
                if (!Util.isEmpty(accountInfo.doctor_info.title)) {
                    builder.append(accountInfo.doctor_info.title).append(" ");
                }
                if (!Util.isEmpty(accountInfo.doctor_info.hospital)) {
                    builder.append(accountInfo.doctor_info.hospital);
                }
                builder.append(")");
                intent.putExtra("intent.session.forward", builder.toString());
            } else if (accountInfo.user_type == 2) {
                intent.putExtra(
                        "intent.session.forward",
                        getString(R.string.share_user_info_2,
                                accountInfo.nick_name));
            } else {
                intent.putExtra(
                        "intent.session.forward",
                        getString(R.string.share_user_info_0,
                                accountInfo.nick_name));
            }

            intent.putExtra("intent.msg.type", 4);
            intent.putExtra("intent.account.uid", accountInfo.uid);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_from_bottom_up,
                    R.anim.anim_no_anim);
        }
    }

    /**
     * 弹出加入/移除黑名单的对话框.
     */
    final void showIgnorePopup() {
        // The dialog uses AccountInfoBlacklistAction as its confirm handler.
        if (ignoreDialog == null) {
            ignoreDialog = new ConfirmDialog(this,
                    new AccountInfoBlacklistAction(this),
                    getString(R.string.popup_ignore_txt),
                    getString(R.string.cancel),
                    getString(R.string.popup_ignore_right));
        }
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show(Gravity.CENTER);
        }
    }

    /**
     * 显示更多设置对话框.
     */
    final void showSettingMenu() {
        // The settings menu is reused. On each show the item array is chosen again from
        // inBlackList, so the menu always reflects the latest blacklist state.
        if (settingMenu == null) {
            settingMenu = new SettingDialog(this);
        }
        if (!settingMenu.isShowing()) {
            settingMenu.show(getResources().getStringArray(
                    inBlackList ? R.array.account_info_setting2
                            : R.array.account_info_setting1),
                    new AccountInfoChoiceListener(this));

            // The second show call anchors the menu to the top right, just below the title bar and
            // the status bar.
            settingMenu.show(
                    Gravity.RIGHT | Gravity.TOP,
                    0,
                    getResources().getDimensionPixelOffset(
                            R.dimen.common_title_height)
                            + getStatusBarHeight());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Account listeners are registered only for the current user, which matches the
            // unconditional removal in onDestroy. The list source is chosen from user_type after
            // setTitleName has built the headers.
            case 1:
                inBlackList = AccountManager.getInstance().isInBlacklist(
                        String.valueOf(uid));
                if (AccountManager.getInstance().isCurrentUid(uid)) {
                    AccountManager.getInstance().addAccountListener(this);
                    AccountManager.getInstance().addStatusListener(this);
                }
                setTitleName();

                if (accountInfo != null) {
                    if (accountInfo.user_type == 0) {
                        // Type 0 has no paged content, so the list is marked as having no more
                        // items right away.
                        listView.showNoMore();
                    } else if (accountInfo.user_type == 1) {
                        requestComments();
                    } else if (accountInfo.user_type == 2) {
                        requestTweets();
                    }
                }
                break;
            case 2:
                if (loadingView != null) {
                    loadingView.showRetry();
                }
                break;
            case 3:
                // The blacklist state is updated before the toast, so the next showSettingMenu
                // shows the other menu array.
                inBlackList = true;
                ToastUtil.show(this, R.string.toast_add_black_list_success,
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:
                ToastUtil.show(this, R.string.toast_add_black_list_fail,
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                inBlackList = false;
                ToastUtil.show(this, R.string.toast_remove_black_list_success,
                        Toast.LENGTH_SHORT).show();
                break;
            case 6:
                ToastUtil.show(this, R.string.toast_remove_black_list_fail,
                        Toast.LENGTH_SHORT).show();
                break;
            // First tweet page: the list is rebound without touching load-more state. Case 11 does
            // the same but also completes the load-more footer.
            case 9:
                adapter.setList(tweets);
                adapter.notifyDataSetChanged();
                break;
            case 10:
                listView.showLoadError();
                break;
            case 11:
                adapter.setList(tweets);
                adapter.notifyDataSetChanged();
                listView.completeLoadMore();
                break;
            // First comment page: tag header visibility is refreshed before the rows are rebound,
            // so the header count matches comments.size().
            case 12:
                bindConsultTags();
                adapter.setList(comments);
                adapter.notifyDataSetChanged();
                break;
            case 13:
                listView.showLoadError();
                break;
            case 14:
                adapter.setList(comments);
                adapter.notifyDataSetChanged();
                listView.completeLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Account callbacks may arrive off the main thread, so each one posts its UI work through
     * runOnUiThread.
     */
    @Override
    public void onProfileChanged() {
        runOnUiThread(new AccountInfoRefreshRunnable(this));
    }

    @Override
    public void onFollowCountChanged() {
        runOnUiThread(new AccountInfoLoadRunnable(this));
    }

    @Override
    public void onBadgeCountsChanged() {
        runOnUiThread(new AccountInfoFansRunnable(this));
    }

    /**
     * Synchronized so that concurrent calls cannot both pass the guard. Example: with pageCount 2
     * and pageIndex 1, the first call sets pageIndex to 2 and fetches more. A second call sees 2
     * == 1, which is false, and does nothing until pageCount changes.
     */
    @Override
    public void onLoadMore() {
        synchronized (this) {
            if (pageIndex == pageCount - 1) {
                pageIndex = pageCount;
                // Branches on accountInfo.user_type to choose which stored request body to page
                // with.
                if (accountInfo.user_type == 1) {
                    request.doGetMore(consultRequestData);
                } else {
                    request.doGetMore(tweetsRequestData);
                }
            }
        }
    }

    /**
     * Retries whichever request was stored last. That may be the user info request, or a comment
     * or tweet page.
     */
    @Override
    public void onRetry() {
        if (request != null) {
            request.retry();
        }
    }

    /**
     * 响应返回按钮.
     */
    public void onBack(View v) {
        if (returnToHome) {
            Intent home = new Intent(this, HomeActivity.class);
            home.putExtra("intent.home.tab", 4);
            startActivity(home);
            overridePendingTransition(R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (returnToHome) {
            Intent home = new Intent(this, HomeActivity.class);
            home.putExtra("intent.home.tab", 4);
            startActivity(home);
            overridePendingTransition(R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 跳转到聊天界面
     */
    public void onJumpToChat(View v) {
        // An incomplete profile sends the user to CompletePersonalInfoActivity instead of the
        // chat.
        if (!AccountManager.getInstance().isProfileComplete()) {
            // 个人资料不完整时,不允许进入会话
            startActivity(new Intent(this, CompletePersonalInfoActivity.class));
            overridePendingTransition(R.anim.anim_from_bottom_up,
                    R.anim.anim_no_anim);
            return;
        }

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("intent.session.frompatient", true);
        // Session type 3 is used for an active consult group and type 2 for a visit group. If
        // neither applies, ChatActivity starts with no session id or type extras.
        if (accountInfo.consult_info != null
                && GroupInfoManager.getInstance().isConsultActive(accountInfo.consult_info.easemob_group_id)) {
            intent.putExtra("intent.session.id", accountInfo.consult_info.easemob_group_id);
            intent.putExtra("intent.session.type", 3);
        } else if (accountInfo.visit_info != null
                && GroupInfoManager.getInstance().isVisitGroup(accountInfo.visit_info.easemob_group_id)) {
            intent.putExtra("intent.session.id", accountInfo.visit_info.easemob_group_id);
            intent.putExtra("intent.session.type", 2);
        }
        startActivity(intent);
    }

}

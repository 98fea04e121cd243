/*
 * Shows one consultation service. It reads the service id and consult uid from the launching
 * intent, requests the service description on every resume, and binds the result into a list
 * header, the title and a bottom action bar. View updates happen in handleMessage, keyed by
 * msg.what. The first time case 1 runs, comments for the consult uid are fetched into the shared
 * comments list, which backs both the adapter and the tag header. Later pages are requested by
 * onLoadMore through the same request object, and the action button routes to chat, order status
 * or billing depending on consult_state.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ConsultCommentAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetConsultComments;
import com.calbevel.patient.net.data.GetConsultDescriptionData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.ListUserInfoView;
import com.calbevel.widget.LoadingView;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.list.ListLoaderListener;
import com.calbevel.widget.list.LoadingListView;
import com.calbevel.widget.tag.ScoreTag;
import com.calbevel.widget.tag.ScoreTagListView;

import java.util.ArrayList;
import java.util.List;

public class ConsultServiceDespActivity extends PatientBaseActivity implements ListLoaderListener {
    /**
     * Set from the intent on each loadConsultDescription call; it is also the to_uid of the
     * comments query and is passed on to BillActivity.
     */
    String                    consultUid;
    private String serviceId;
    /**
     * Kept so onRetry can resend the same description request; it stays null when the activity has
     * no intent.
     */
    BaseRequest               descriptionRequest         = null;
    /**
     * Latest service description; every bind method and onConsultBtn check it for null before
     * reading it.
     */
    GetConsultDescriptionData.ConsultDescriptionData consultDescription = null;

    private CommonBackTitle       titleBar;
    private LoadingView           loadingView;
    private LoadingListView       listView;

    private View                  tagHeader;
    private View                  serviceHeader;

    private ConsultCommentAdapter adapter;
    /**
     * Raw list handed to the adapter through setList; loadComments clears it, and its size is the
     * count the tag header shows.
     */
    ArrayList                  comments        = new ArrayList();
    GetConsultComments.Tag[] tags;

    /**
     * pageIndex is the page most recently requested and pageCount the number of pages known.
     * onLoadMore fetches only when pageIndex equals pageCount - 1, and both start at 0, so 0 == -1
     * fails and no extra page is requested until pageCount is raised.
     */
    private int                   pageIndex       = 0;
    GetConsultComments      commentsQuery;
    private BaseRequest           commentsRequest;
    int                        pageCount       = 0;

    /**
     * Makes comments load only on the first run of handleMessage case 1, even though the
     * description reloads on every resume.
     */
    boolean                    firstLoad       = true;

    /**
     * Launches only from an Activity context; any other context is ignored and nothing starts.
     */
    public static void start(Context context, String service, String consultUid) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ConsultServiceDespActivity.class);
            intent.putExtra("intent.consult.service", service);
            intent.putExtra("intent.consult.uid", consultUid);
            context.startActivity(intent);
        }
    }

    /**
     * Reads both ids again on each call and replaces descriptionRequest; the response goes to a
     * listener that holds this activity.
     */
    private void loadConsultDescription() {
        Intent intent = getIntent();
        if (intent != null) {
            consultUid = intent.getStringExtra("intent.consult.uid");
            serviceId = intent.getStringExtra("intent.consult.service");
            descriptionRequest = ApiClient.getInstance().getConsultDescription(
                    new GetConsultDescriptionData(serviceId, consultUid),
                    new ConsultServiceDespResponseListener(this));
        }
    }

    private void initTitleBar() {
        titleBar = (CommonBackTitle) findViewById(R.id.consult_desp_title);
        titleBar.setCenterText(R.string.consult_personal_doctor);
    }

    private void initListView() {
        loadingView = (LoadingView) findViewById(R.id.consult_desp_loading_view);
        loadingView.setRetryListener(new ConsultServiceDespRetryListener(this));
        listView = (LoadingListView) findViewById(R.id.consult_desp_listview);
        listView.setLoaderListener(this);
        // Both headers are added before setAdapter, which older ListView versions require, and
        // both start hidden until their data is bound.
        serviceHeader = View.inflate(this, R.layout.consult_service_desp_header, null);
        listView.addHeaderView(serviceHeader);
        serviceHeader.setVisibility(View.GONE);
        tagHeader = View.inflate(this, R.layout.account_info_header_consult_tag, null);
        listView.addHeaderView(tagHeader);
        tagHeader.setVisibility(View.GONE);
        adapter = new ConsultCommentAdapter(this);
        listView.setAdapter(adapter);
    }

    private void bindServiceHeader() {
        // Only service_type 1 fills the header; any other type, or no description at all, hides
        // the header and leaves the bottom bar untouched.
        if (consultDescription != null && consultDescription.service_type == 1) {
            serviceHeader.setVisibility(View.VISIBLE);
            ((TextView) serviceHeader.findViewById(R.id.consult_service_name))
                    .setText(consultDescription.service_title);
            ((TextView) serviceHeader.findViewById(R.id.consult_buyer_number)).setText(getResources().getString(
                    R.string.consult_buyer, consultDescription.service_num));
            ((TextView) serviceHeader.findViewById(R.id.consult_comment_number)).setText(getResources().getString(
                    R.string.consult_comment_number, consultDescription.comment_num));
            ImageView s1 = (ImageView) serviceHeader.findViewById(R.id.profile_service_star_1);
            ImageView s2 = (ImageView) serviceHeader.findViewById(R.id.profile_service_star_2);
            ImageView s3 = (ImageView) serviceHeader.findViewById(R.id.profile_service_star_3);
            ImageView s4 = (ImageView) serviceHeader.findViewById(R.id.profile_service_star_4);
            ImageView s5 = (ImageView) serviceHeader.findViewById(R.id.profile_service_star_5);

            // Maps the rating to five star images in half-star steps, and stars not named in a
            // branch keep their layout drawable. For example, 3.7 falls into the 3.5 branch, so
            // stars one to three are full and star four is half; 0.8 matches no branch and changes
            // no star.
            float num = consultDescription.getStar();
            if (num >= 5) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
                s3.setImageResource(R.drawable.star_full_m);
                s4.setImageResource(R.drawable.star_full_m);
                s5.setImageResource(R.drawable.star_full_m);
            } else if (num >= 4.5f) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
                s3.setImageResource(R.drawable.star_full_m);
                s4.setImageResource(R.drawable.star_full_m);
                s5.setImageResource(R.drawable.star_half_m);
            } else if (num >= 4) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
                s3.setImageResource(R.drawable.star_full_m);
                s4.setImageResource(R.drawable.star_full_m);
            } else if (num >= 3.5f) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
                s3.setImageResource(R.drawable.star_full_m);
                s4.setImageResource(R.drawable.star_half_m);
            } else if (num >= 3) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
                s3.setImageResource(R.drawable.star_full_m);
            } else if (num >= 2.5f) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
                s3.setImageResource(R.drawable.star_half_m);
            } else if (num >= 2) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_full_m);
            } else if (num >= 1.5f) {
                s1.setImageResource(R.drawable.star_full_m);
                s2.setImageResource(R.drawable.star_half_m);
            } else if (num >= 1) {
                s1.setImageResource(R.drawable.star_full_m);
            }

            ((TextView) serviceHeader.findViewById(R.id.consult_service_price)).setText(Util.getConsultPrice(this,
                    consultDescription.price, consultDescription.duration_value, consultDescription.duration_unit));
            ((TextView) serviceHeader.findViewById(R.id.consult_service_desp))
                    .setText(consultDescription.service_desp);

            if (consultDescription.doctor_info != null) {
                // user_type is set on the description's own doctor_info object before it reaches
                // the view, and the title becomes the real name, a dash, then the service title.
                consultDescription.doctor_info.user_type = 1;
                ListUserInfoView doctorInfoView =
                        (ListUserInfoView) serviceHeader.findViewById(R.id.consult_info_doctor);
                doctorInfoView.setData(consultDescription.doctor_info);
                doctorInfoView.setOnClickListener(new ConsultServiceDespOpenAccountListener(this));
                titleBar.setCenterText(consultDescription.doctor_info.real_name + "-" + consultDescription.service_title);
            }

            ((TextView) findViewById(R.id.consult_desp_bar_price)).setText(Util.getConsultPrice(
                    this, consultDescription.price, consultDescription.duration_value,
                    consultDescription.duration_unit));
            // The bar depends on the same description, so it is rebound every time the header is.
            bindConsultBar();
        } else {
            serviceHeader.setVisibility(View.GONE);
        }
    }

    private void bindConsultBar() {
        if (consultDescription != null) {
            View bar = findViewById(R.id.consult_desp_bar);
            View success = findViewById(R.id.consult_desp_bar_close);
            // is_consult 1 shows the action bar and hides the closed view; any other value does
            // the reverse.
            if (consultDescription.is_consult == 1) {
                CommonBtn state = (CommonBtn) findViewById(R.id.consult_desp_bar_state);
                bar.setVisibility(View.VISIBLE);
                success.setVisibility(View.GONE);
                // The states are checked in order, so consult_state 1 or 2 wins over order_state
                // 11: consult_state 2 with order_state 11 shows the appointment label, not
                // continue-pay.
                if (consultDescription.consult_state == 1) {
                    state.setType(1);
                    state.setText(R.string.remote_jump_to_consult);
                } else if (consultDescription.consult_state == 2) {
                    state.setType(0);
                    state.setText(R.string.consult_on_appointment);
                } else if (consultDescription.consult_state == 3 || consultDescription.order_state == 11) {
                    state.setType(1);
                    state.setText(R.string.consult_continue_pay);
                } else {
                    state.setType(5);
                    state.setText(R.string.consult_make_appointment);
                }
            } else {
                bar.setVisibility(View.GONE);
                success.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindTagHeader() {
        // && binds tighter than ||, so the header shows when the comments are non-empty or the
        // tags are non-empty. The count text is comments.size(), so it counts only the comments
        // loaded so far.
        if (comments != null && comments.size() > 0 || tags != null && tags.length > 0) {
            tagHeader.setVisibility(View.VISIBLE);
            ((TextView) tagHeader.findViewById(R.id.comments_num)).setText(getResources().getString(
                    R.string.consult_service_evaluate, comments.size()));
            ScoreTagListView tagListView = (ScoreTagListView) tagHeader.findViewById(R.id.consult_service_tag_list);
            // A null tags array hides the tag list; a non-null but empty array keeps the list
            // visible with no tags.
            if (tags != null) {
                tagListView.setVisibility(View.VISIBLE);
                List<ScoreTag> scoreTags = new ArrayList<ScoreTag>();
                for (GetConsultComments.Tag tag : tags) {
                    scoreTags.add(new ScoreTag(tag.tag_desp, tag.number));
                }
                tagListView.setTags(scoreTags);
            } else {
                tagListView.setVisibility(View.GONE);
            }
        } else {
            tagHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Starts over at page 0 and keeps commentsQuery and commentsRequest, so onLoadMore can ask for
     * further pages with the same query.
     */
    private void loadComments() {
        comments.clear();
        pageIndex = 0;
        pageCount = 0;
        commentsQuery = new GetConsultComments();
        commentsQuery.page_index = pageIndex;
        commentsQuery.to_uid = consultUid;
        commentsRequest = ApiClient.getInstance().getConsultComments(commentsQuery,
                new ConsultServiceCommentResponseListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        // Case 1 hides the loader and binds the description, case 3 binds the tag header and the
        // first comments, case 5 refreshes the list and ends the load-more footer, case 4 marks
        // load-more as failed, and case 2 shows the failed state with a toast that uses the parsed
        // error or a default text.
        switch (msg.what) {
            case 1:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                bindServiceHeader();
                if (firstLoad) {
                    firstLoad = false;
                    loadComments();
                }
                break;
            case 3:
                bindTagHeader();
                adapter.setList(comments);
                adapter.notifyDataSetChanged();
                break;
            case 5:
                adapter.setList(comments);
                adapter.notifyDataSetChanged();
                listView.onLoadMoreFinished();
                break;
            case 4:
                listView.onLoadMoreFailed();
                break;
            case 2:
                if (loadingView != null) {
                    loadingView.showFailed();
                }
                String str = ErrorParser.getErrorMessage(msg);
                ToastUtil.show(this, Util.isEmpty(str) ? getString(R.string.toast_load_fail) : str, 0)
                        .show();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Synchronized and gated so repeated scroll callbacks request a page only once. With
        // pageCount 2 and pageIndex 1, pageIndex becomes 2 and one request goes out; another call
        // before pageCount grows sees 2 != 1 and does nothing.
        synchronized (this) {
            if (pageIndex == pageCount - 1) {
                pageIndex = pageCount;
                if (commentsRequest != null) {
                    commentsRequest.doGetMore(commentsQuery);
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // Retries only the description request; comments then follow from handleMessage case 1 if
        // they were never loaded.
        if (descriptionRequest != null) {
            descriptionRequest.retry();
        }
    }

    public void onConsultBtn(View view) {
        if (consultDescription != null) {
            // An incomplete profile always leads to the profile screen first, whatever the
            // consult_state is.
            if (!AccountManager.getInstance().isProfileComplete()) {
                startActivity(new Intent(this, CompletePersonalInfoActivity.class));
                overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
            } else {
                if (consultDescription.consult_state == 1) {
                    // 聊天
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("intent.session.id", consultDescription.easemob_group_id);
                    intent.putExtra("intent.session.type", 3);
                    startActivity(intent);
                } else if (consultDescription.consult_state == 2) {
                    // 待开始
                    BillStatusActivity.start(this, consultDescription.order_id);
                } else {
                    // Any state other than 1 or 2 goes to the bill screen with both ids and the
                    // current order id and state.
                    BillActivity.start(this, serviceId, consultUid,
                            consultDescription.order_id, consultDescription.order_state);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tag is assigned before super.onCreate, so it already holds the class name while the base
        // onCreate runs.
        tag = ConsultServiceDespActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_service_desp);
        initTitleBar();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from chat, billing or the profile screen rebinds
        // the header and bar with the newly fetched state.
        loadConsultDescription();
    }
}

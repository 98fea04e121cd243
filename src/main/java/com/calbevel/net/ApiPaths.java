/*
 * Holds the server's endpoint paths as string constants and turns one into a full address with
 * url(). Each ApiRequest subclass returns one of these constants from path(), and
 * ApiRequest.getUrl passes it to url() before adding any GET or DELETE parameters. url() joins the
 * two strings directly, and none of the paths starts with a slash, so the api_base_url resource
 * has to end with one. The resource is read through SMTApplication.getContext() on every call, so
 * that method must already return a usable context before any request builds its URL.
 */
package com.calbevel.net;

import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;

/**
 * Paths of the server API, relative to the base URL that ships with the app (string resource
 * api_base_url). Both request stacks (com.calbevel.net and the ApiClient methods) and the image
 * upload take their paths from here.
 */
public class ApiPaths {

    // com.calbevel.net requests: one path per resource, and the HTTP method picks the action
    // (GET lists, POST adds, PUT updates, DELETE deletes).
    public static final String BLOOD_PRESSURE = "api/v1/medical/bloodPressure";
    /**
     * AddDietRecordRequest sends its POST to this path, and AddMedicinePlanRequest and
     * AddMedicineRecordRequest send theirs to the next two. Each reply is decoded by that
     * request's own result class.
     */
    public static final String DIET_RECORD = "api/v1/medical/dietRecord";
    public static final String MEDICINE_PLAN = "api/v1/medical/medicinePlan";
    public static final String MEDICINE_RECORD = "api/v1/medical/medicineRecord";
    public static final String SERVICE_ORDERS = "api/v1/order/serviceOrders";
    public static final String ORDER = "api/v1/order/order";
    public static final String PAY_INFO = "api/v1/order/payInfo";
    public static final String PAY = "api/v1/order/pay";
    public static final String ORDER_STATE = "api/v1/order/state";
    public static final String BIND_STATE = "api/v1/account/bindState";
    public static final String THIRD_AUTH = "api/v1/account/thirdAuth";

    // ApiClient methods: GET for reads, POST for writes.
    public static final String LOGIN = "api/v1/account/login";
    public static final String REGISTER = "api/v1/account/register";
    public static final String SEND_SMS_CODE = "api/v1/account/sendSmsCode";
    public static final String CHECK_SMS_CODE = "api/v1/account/checkSmsCode";
    public static final String CHANGE_PASSWORD = "api/v1/account/changePassword";

    public static final String GET_USER_INFO = "api/v1/user/getUserInfo";
    // Also the path of UpdateUserInfoRequest.
    public static final String UPDATE_USER_INFO = "api/v1/user/updateUserInfo";
    public static final String GET_FOLLOWER_LIST = "api/v1/user/getFollowerList";
    public static final String GET_FOLLOW_LIST = "api/v1/user/getFollowList";
    public static final String SEARCH_ACCOUNT = "api/v1/user/searchAccount";
    public static final String FOLLOW_USER = "api/v1/user/followUser";
    public static final String GET_USER_INFO_BATCH = "api/v1/user/getUserInfoBatch";
    public static final String GET_PERSONAL_TWEETS = "api/v1/user/getPersonalTweets";

    public static final String GET_CONSOLE = "api/v1/app/getConsole";
    public static final String GET_REMINDER_NUM = "api/v1/app/getReminderNum";
    public static final String GET_ARTICLE_LIST = "api/v1/app/getArticleList";
    public static final String GET_MESSAGE_LIST = "api/v1/app/getMessageList";
    public static final String GET_DISCOVER_DATA = "api/v1/app/getDiscoverData";

    public static final String GET_DOCTOR_LIST = "api/v1/doctor/getDoctorList";
    public static final String GET_MY_DOCTOR_LIST = "api/v1/doctor/getMyDoctorList";
    public static final String DELETE_DOCTOR_RELATION = "api/v1/doctor/deleteDoctorRelation";
    public static final String GET_INVITE_DOCTOR_LIST = "api/v1/doctor/getInviteDoctorList";
    public static final String ACCEPT_INVITE = "api/v1/doctor/acceptInvite";

    public static final String SEND_PATIENT_INVITE = "api/v1/invite/sendPatientInvite";
    public static final String GET_PATIENT_INVITE_LIST = "api/v1/invite/getPatientInviteList";

    public static final String GET_GROUP_LIST = "api/v1/group/getGroupList";
    public static final String GET_RECOMMEND_GROUP_LIST = "api/v1/group/getRecommendGroupList";
    public static final String GET_GROUP_INFO = "api/v1/group/getGroupInfo";
    public static final String GET_GROUP_INFO_BATCH = "api/v1/group/getGroupInfoBatch";
    public static final String GET_GROUP_MEMBER_LIST = "api/v1/group/getGroupMemberList";
    public static final String ADD_GROUP_MEMBER = "api/v1/group/addGroupMember";
    public static final String DELETE_GROUP_MEMBER = "api/v1/group/deleteGroupMember";
    public static final String JOIN_GROUP = "api/v1/group/joinGroup";

    public static final String GET_CONSULT_LIST = "api/v1/consult/getConsultList";
    public static final String GET_CONSULT_HISTORY = "api/v1/consult/getConsultHistory";
    public static final String GET_CONSULT_DESCRIPTION = "api/v1/consult/getConsultDescription";
    public static final String GET_CONSULT_COMMENTS = "api/v1/consult/getConsultComments";
    public static final String WRITE_COMMENT = "api/v1/consult/writeComment";

    public static final String GET_COUPON_PACKAGE = "api/v1/coupon/getCouponPackage";
    public static final String ADD_COUPON = "api/v1/coupon/addCoupon";
    public static final String GET_RED_ENVELOPE = "api/v1/coupon/getRedEnvelope";
    public static final String GET_MY_RED_ENVELOPES = "api/v1/coupon/getMyRedEnvelopes";

    public static final String GET_TRADE_HISTORY = "api/v1/wallet/getTradeHistory";

    public static final String GET_ORDER_INFO = "api/v1/order/getOrderInfo";

    /**
     * These sit apart from BLOOD_PRESSURE, which AddBloodPressureRecordRequest reaches with POST.
     * Here each path names its action, so a caller chooses the constant for the action rather than
     * the HTTP method.
     */
    public static final String ADD_BLOOD_RECORD = "api/v1/record/addBloodRecord";
    public static final String DEL_BLOOD_RECORD = "api/v1/record/delBloodRecord";
    public static final String GET_BLOOD_RECORD = "api/v1/record/getBloodRecord";
    public static final String ADD_MEDICAL_RECORD = "api/v1/record/addMedicalRecord";
    public static final String UPDATE_MEDICAL_RECORD = "api/v1/record/updateMedicalRecord";
    public static final String DELETE_MEDICAL_RECORD = "api/v1/record/deleteMedicalRecord";
    public static final String GET_MEDICAL_RECORD_LIST = "api/v1/record/getMedicalRecordList";
    public static final String GET_MEDICAL_RECORD_MIX = "api/v1/record/getMedicalRecordMix";

    // Util.uploadImg: multipart POST, answered with {"url": ...} and no envelope.
    public static final String UPLOAD_PIC = "uploadPic";

    /**
     * Absolute URL of a path: the configured base URL followed by the path.
     */
    public static String url(String path) {
        // For a base value B, url(BLOOD_PRESSURE) gives B followed by
        // api/v1/medical/bloodPressure. No separator is inserted and nothing is encoded, and the
        // resource is looked up afresh on each call.
        return SMTApplication.getContext().getString(R.string.api_base_url) + path;
    }
}

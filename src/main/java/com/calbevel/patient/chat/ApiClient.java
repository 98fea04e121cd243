package com.calbevel.patient.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.calbevel.base.DialogActivity;
import com.calbevel.net.ApiPaths;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.LogoutHintActivity;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.data.AcceptInviteData;
import com.calbevel.patient.net.data.AddCouponData;
import com.calbevel.patient.net.data.AddGroupMemberData;
import com.calbevel.patient.net.data.ChangePassWDData;
import com.calbevel.patient.net.data.CheckSMSCodeData;
import com.calbevel.patient.net.data.DelDoctorData;
import com.calbevel.patient.net.data.DelFingerBloodRecordData;
import com.calbevel.patient.net.data.DelGroupMemberData;
import com.calbevel.patient.net.data.DelMedicalCaseRecordData;
import com.calbevel.patient.net.data.DoFollowData;
import com.calbevel.patient.net.data.DoLoginData;
import com.calbevel.patient.net.data.GetConsoleData;
import com.calbevel.patient.net.data.GetConsultComments;
import com.calbevel.patient.net.data.GetConsultDescriptionData;
import com.calbevel.patient.net.data.GetConsultHistoryData;
import com.calbevel.patient.net.data.GetConsultListData;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.net.data.GetDiscoveryData;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;
import com.calbevel.patient.net.data.GetGroupInfoBatchData;
import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetHongbaoData;
import com.calbevel.patient.net.data.GetInviteDoctorListData;
import com.calbevel.patient.net.data.GetInviteListData;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;
import com.calbevel.patient.net.data.GetMedicalRecordMixData;
import com.calbevel.patient.net.data.GetMessageListData;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.net.data.GetOrderInfoData;
import com.calbevel.patient.net.data.GetPersonalTweetsData;
import com.calbevel.patient.net.data.GetReceivedHongbaoData;
import com.calbevel.patient.net.data.GetRecommendArticleData;
import com.calbevel.patient.net.data.GetRecommendDoctorData;
import com.calbevel.patient.net.data.GetRecommendGroupListData;
import com.calbevel.patient.net.data.GetReminderData;
import com.calbevel.patient.net.data.GetTradeHistoryData;
import com.calbevel.patient.net.data.GetUserInfoBatchData;
import com.calbevel.patient.net.data.GetUserInfoData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.net.data.JointGroupData;
import com.calbevel.patient.net.data.RegisterInfoData;
import com.calbevel.patient.net.data.SendInviteData;
import com.calbevel.patient.net.data.SendSMSData;
import com.calbevel.patient.net.data.UpdateAccountInfoData;
import com.calbevel.patient.net.data.UpdateMedicalCaseRecordData;
import com.calbevel.patient.net.data.WriteConsultComment;

/**
 * Sends the calls of the server API that go through BaseRequest. Each method sends its request at
 * once and returns it, so callers can keep it to retry, page on or cancel. Reads are GET, with the
 * data's fields in the URL; writes are POST, with the data as a JSON body.
 */
public class ApiClient {
    private static ApiClient instance;

    /**
     * The lazy singleton is created under the class lock.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    private BaseRequest send(int method, String path, BaseRequestData data,
            BaseRequest.BaseResponseListener listener) {
        BaseRequest request = new BaseRequest(method, ApiPaths.url(path), data, listener);
        request.sendRequest();
        return request;
    }

    private BaseRequest get(String path, BaseRequestData data, BaseRequest.BaseResponseListener listener) {
        return send(Request.Method.GET, path, data, listener);
    }

    private BaseRequest post(String path, BaseRequestData data, BaseRequest.BaseResponseListener listener) {
        return send(Request.Method.POST, path, data, listener);
    }

    /**
     * Called by BaseRequest when the server no longer accepts the session (errcode 103), on a
     * network thread. The account is logged out and the logout hint opened over the current
     * activity, both on the main thread.
     */
    public void logout() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().logoutLocally();

                if (DialogActivity.current != null) {
                    Intent intent = new Intent(DialogActivity.current, LogoutHintActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    DialogActivity.current.startActivity(intent);
                    DialogActivity.current.overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
                }
            }
        });
    }

    /**
     * Adds a blood sugar record (AddFingerBloodRecordData) or deletes one (DelFingerBloodRecordData).
     */
    public BaseRequest sendRequest(BaseRequestData data, BaseRequest.BaseResponseListener listener) {
        if (data instanceof DelFingerBloodRecordData) {
            return post(ApiPaths.DEL_BLOOD_RECORD, data, listener);
        }
        return post(ApiPaths.ADD_BLOOD_RECORD, data, listener);
    }

    /**
     * The discovery page takes no parameters of its own; its reply is a GetDiscoveryData.
     */
    public BaseRequest getDiscoverData(BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_DISCOVER_DATA, new DiscoverData(), listener);
    }

    private static class DiscoverData extends BaseRequestData {
        @Override
        public Class getResponseDataClass() {
            return GetDiscoveryData.class;
        }
    }

    public BaseRequest acceptInvite(AcceptInviteData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.ACCEPT_INVITE, data, listener);
    }

    public BaseRequest addCoupon(AddCouponData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.ADD_COUPON, data, listener);
    }

    public BaseRequest addGroupMember(AddGroupMemberData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.ADD_GROUP_MEMBER, data, listener);
    }

    public BaseRequest addMedicalRecord(UpdateMedicalCaseRecordData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.ADD_MEDICAL_RECORD, data, listener);
    }

    public BaseRequest changePassword(ChangePassWDData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.CHANGE_PASSWORD, data, listener);
    }

    public BaseRequest checkSmsCode(CheckSMSCodeData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.CHECK_SMS_CODE, data, listener);
    }

    public BaseRequest deleteDoctorRelation(DelDoctorData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.DELETE_DOCTOR_RELATION, data, listener);
    }

    public BaseRequest deleteGroupMember(DelGroupMemberData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.DELETE_GROUP_MEMBER, data, listener);
    }

    public BaseRequest deleteMedicalRecord(DelMedicalCaseRecordData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.DELETE_MEDICAL_RECORD, data, listener);
    }

    public BaseRequest followUser(DoFollowData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.FOLLOW_USER, data, listener);
    }

    public BaseRequest getArticleList(GetRecommendArticleData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_ARTICLE_LIST, data, listener);
    }

    public BaseRequest getBloodRecord(GetFingerBloodRecordData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_BLOOD_RECORD, data, listener);
    }

    public BaseRequest getConsole(GetConsoleData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_CONSOLE, data, listener);
    }

    public BaseRequest getConsultComments(GetConsultComments data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_CONSULT_COMMENTS, data, listener);
    }

    public BaseRequest getConsultDescription(GetConsultDescriptionData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_CONSULT_DESCRIPTION, data, listener);
    }

    public BaseRequest getConsultHistory(GetConsultHistoryData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_CONSULT_HISTORY, data, listener);
    }

    public BaseRequest getConsultList(GetConsultListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_CONSULT_LIST, data, listener);
    }

    public BaseRequest getCouponPackage(GetCouponsData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_COUPON_PACKAGE, data, listener);
    }

    public BaseRequest getDoctorList(GetRecommendDoctorData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_DOCTOR_LIST, data, listener);
    }

    public BaseRequest getFollowList(GetUserInfoListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_FOLLOW_LIST, data, listener);
    }

    public BaseRequest getFollowerList(GetUserInfoListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_FOLLOWER_LIST, data, listener);
    }

    public BaseRequest getGroupInfo(GetGroupInfoData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_GROUP_INFO, data, listener);
    }

    public BaseRequest getGroupInfoBatch(GetGroupInfoBatchData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_GROUP_INFO_BATCH, data, listener);
    }

    public BaseRequest getGroupList(GetGroupListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_GROUP_LIST, data, listener);
    }

    public BaseRequest getGroupMemberList(GetGroupMemberListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_GROUP_MEMBER_LIST, data, listener);
    }

    public BaseRequest getInviteDoctorList(GetInviteDoctorListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_INVITE_DOCTOR_LIST, data, listener);
    }

    public BaseRequest getMedicalRecordList(GetMedicalCaseRecordListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_MEDICAL_RECORD_LIST, data, listener);
    }

    public BaseRequest getMedicalRecordMix(GetMedicalRecordMixData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_MEDICAL_RECORD_MIX, data, listener);
    }

    public BaseRequest getMessageList(GetMessageListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_MESSAGE_LIST, data, listener);
    }

    public BaseRequest getMyDoctorList(GetMyDoctorListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_MY_DOCTOR_LIST, data, listener);
    }

    public BaseRequest getMyRedEnvelopes(GetReceivedHongbaoData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_MY_RED_ENVELOPES, data, listener);
    }

    public BaseRequest getOrderInfo(GetOrderInfoData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_ORDER_INFO, data, listener);
    }

    public BaseRequest getPatientInviteList(GetInviteListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_PATIENT_INVITE_LIST, data, listener);
    }

    public BaseRequest getPersonalTweets(GetPersonalTweetsData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_PERSONAL_TWEETS, data, listener);
    }

    public BaseRequest getRecommendGroupList(GetRecommendGroupListData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_RECOMMEND_GROUP_LIST, data, listener);
    }

    public BaseRequest getRedEnvelope(GetHongbaoData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_RED_ENVELOPE, data, listener);
    }

    public BaseRequest getReminderNum(GetReminderData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_REMINDER_NUM, data, listener);
    }

    public BaseRequest getTradeHistory(GetTradeHistoryData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_TRADE_HISTORY, data, listener);
    }

    public BaseRequest getUserInfo(GetUserInfoData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_USER_INFO, data, listener);
    }

    public BaseRequest getUserInfoBatch(GetUserInfoBatchData data, BaseRequest.BaseResponseListener listener) {
        return get(ApiPaths.GET_USER_INFO_BATCH, data, listener);
    }

    public BaseRequest joinGroup(JointGroupData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.JOIN_GROUP, data, listener);
    }

    public BaseRequest login(DoLoginData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.LOGIN, data, listener);
    }

    public BaseRequest register(RegisterInfoData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.REGISTER, data, listener);
    }

    // POST, because the free-text keyword would go into a GET URL unencoded.
    public BaseRequest searchAccount(GetUserInfoListData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.SEARCH_ACCOUNT, data, listener);
    }

    public BaseRequest sendPatientInvite(SendInviteData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.SEND_PATIENT_INVITE, data, listener);
    }

    public BaseRequest sendSmsCode(SendSMSData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.SEND_SMS_CODE, data, listener);
    }

    public BaseRequest updateMedicalRecord(UpdateMedicalCaseRecordData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.UPDATE_MEDICAL_RECORD, data, listener);
    }

    public BaseRequest updateUserInfo(UpdateAccountInfoData data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.UPDATE_USER_INFO, data, listener);
    }

    public BaseRequest writeComment(WriteConsultComment data, BaseRequest.BaseResponseListener listener) {
        return post(ApiPaths.WRITE_COMMENT, data, listener);
    }
}

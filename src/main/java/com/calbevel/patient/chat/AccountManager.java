/*
 * Holds the signed-in user's session in one process-wide singleton: the chat login, session key,
 * uid, profile record and badge counters. Values are cached in memory and read back from
 * PreferencesManager whenever the cached field is empty or zero. isLogin needs all of chat
 * credentials, token and uid. Profile updates are compared and merged field by field, then written
 * to a per-uid file with Java serialization, while a session key and a small user JSON are pushed
 * into WebView cookies. Five listener lists fan out changes, and logout resets memory, each data
 * manager and the stored credentials.
 */
package com.calbevel.patient.chat;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.calbevel.common.Logger;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.helper.ShortCutHelper;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.UpdateAccountInfoData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.util.CookieCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Every piece of session state lives in instance fields of the single object returned by
 * getInstance, so a change made through one caller is seen by all others.
 */
public class AccountManager {
    /**
     * Created on the first getInstance call and never replaced; logout resets the fields of this
     * object rather than the object itself.
     */
    private static AccountManager instance = null;

    /**
     * Replaced wholesale by setAccountInfo, loadAccountInfo and logoutLocally, so a reference
     * obtained earlier from getAccountInfo keeps pointing at the old profile after those calls.
     */
    private AccountInfo accountInfo = new AccountInfo();

    /**
     * Null before login and after logout; while null, hasHxAccount falls back to the chat name and
     * password stored in preferences.
     */
    private String loginName;
    private String loginPassword;
    /**
     * In-memory copy of the session key; getToken reloads it from preferences while it is empty.
     */
    private String token;
    /**
     * Raw lists of listener objects that are cast on dispatch; the status, coupon and invite lists
     * are guarded by synchronizing on the list itself, while this one is added to, removed from
     * and iterated without a lock.
     */
    private ArrayList accountListeners = new ArrayList();
    private ArrayList statusListeners = new ArrayList();
    private ArrayList couponListeners = new ArrayList();
    private ArrayList inviteDoctorListeners = new ArrayList();
    private ArrayList invitePatientListeners = new ArrayList();
    /**
     * Badge counters start at zero and are filled by updateCounts or the individual setters;
     * logoutLocally resets only messageCount among them.
     */
    private int messageCount = 0;
    private int likeCount = 0;
    private int replyCount = 0;
    private int commentCount = 0;
    private int noticeCount = 0;
    private boolean hasNewNotice = false;
    private int pendingRequestCount = 0;

    /**
     * True when both credentials are in memory, or else when both stored chat name and password
     * are non-empty. For example, after a process restart loginName is null, so the stored pair
     * alone decides.
     */
    private boolean hasHxAccount() {
        if (loginName != null && loginPassword != null) {
            return true;
        }
        if (!Util.isEmpty(PreferencesManager.getInstance().getHxName()) && !Util.isEmpty(PreferencesManager.getInstance().getHxPwd())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AccountManager() {

    }

    /**
     * Stores the chat credentials in memory and in preferences, so hasHxAccount stays true across
     * restarts; it does not contact the chat server and sets neither token nor uid.
     */
    public void login(String username, String password) {
        loginName = username;
        loginPassword = password;
        PreferencesManager.getInstance().setHxAccount(username, password);
    }

    /**
     * Each record manager first drops its data through onLogout and then starts loading again, so
     * the order matters: loading before the clears would have its results wiped. The medicine plan
     * manager also receives the shared reminders listener as an observer before it is reset.
     */
    public void clearModules() {
        FingerBloodRecordManager.getInstance().onLogout();
        MedicalCaseManager.getInstance().onLogout();
        MedicineHistoryManager.getInstance().onLogout();
        MedicinePlanManager.getInstance().addObserver(listener);
        MedicinePlanManager.getInstance().onLogout();
        BloodPressureRecordManager.getInstance().onLogout();
        DietRecordManager.getInstance().onLogout();
        // Then the signed-in user's stored records are loaded, after the clears queued on the db thread.
        FingerBloodRecordManager.getInstance().startLoading();
        MedicalCaseManager.getInstance().startLoading();
        MedicineHistoryManager.getInstance().startLoading();
        MedicinePlanManager.getInstance().startLoading();
        BloodPressureRecordManager.getInstance().startLoading();
        DietRecordManager.getInstance().startLoading();
        // Group info is read again here without a preceding onLogout, unlike the record managers
        // above.
        GroupInfoManager.getInstance().readGroupInfo();
    }

    /**
     * Initialised during construction with this manager, so it is one object for the singleton's
     * whole life and is the same listener every clearModules call passes to addObserver.
     */
    ListCallback listener = new RemindersListener(this);

    /**
     * Returns true at the first field that data supplies and that differs from the cached profile.
     * Empty strings, a zero number and an age of 1000 count as not supplied and never as change,
     * and patient fields are compared only when AppConfig.storedStatus is 0. Example: nick_name
     * equal to the stored one and age 35 against a stored 30 returns true with storedStatus 0 but
     * false with storedStatus 1.
     */
    public boolean isAccountInfoChanged(UpdateAccountInfoData data) {
        if (data == null) return false;
        if (!Util.isEmpty(data.nick_name) && !data.nick_name.equals(accountInfo.nick_name)) {
            return true;
        } else if (!Util.isEmpty(data.real_name) && !data.real_name.equals(accountInfo.real_name)) {
            return true;
        } else if (!Util.isEmpty(data.head) && !data.head.equals(accountInfo.head)) {
            return true;
        } else if (AppConfig.storedStatus == 0
                && !Util.isEmpty(data.personal_info)
                && !data.personal_info.equals(accountInfo.patient_info.personal_info)) {
            return true;
        } else if (AppConfig.storedStatus == 0 && !Util.isEmpty(data.bmi)
                && !data.bmi.equals(accountInfo.patient_info.bmi)) {
            return true;
        } else if (AppConfig.storedStatus == 0 && data.diagnosis_time != 0
                && data.diagnosis_time != accountInfo.patient_info.dm_info.diagnosis_time) {
            return true;
        } else if (AppConfig.storedStatus == 0 && data.sex != 0
                && data.sex != accountInfo.patient_info.sex) {
            return true;
        } else if (AppConfig.storedStatus == 0 && data.age != 1000
                && accountInfo.patient_info.age != data.age) {
            return true;
        } else if (AppConfig.storedStatus == 0 && data.body_height != 0
                && accountInfo.patient_info.body_height != data.body_height) {
            return true;
        } else if (AppConfig.storedStatus == 0 && data.body_weight != 0
                && accountInfo.patient_info.body_weight != data.body_weight) {
            return true;
        } else if (AppConfig.storedStatus == 0 && data.dm_type != 0
                && accountInfo.patient_info.dm_info.type != data.dm_type) {
            return true;
        } else if (AppConfig.storedStatus == 0 && !Util.isEmpty(data.patient_type)
                && !data.patient_type.equals(accountInfo.patient_info.patient_type)) {
            return true;
        }
        return false;
    }

    /**
     * Copies only the fields that data supplies onto the cached profile, using the same empty and
     * sentinel rules as isAccountInfoChanged, so a partial update leaves other fields untouched.
     * Patient fields apply only while storedStatus is 0. Nothing here writes the profile file;
     * only the nickname is persisted, through saveNickName.
     */
    public void applyUpdate(UpdateAccountInfoData data) {
        if (data == null) return;
        // Set whenever nick_name or head is supplied, even if equal to the old value, so listeners
        // may be told of a change that did not alter anything.
        boolean nickChanged = false;
        if (!Util.isEmpty(data.nick_name)) {
            nickChanged = true;
            accountInfo.nick_name = data.nick_name;
            saveNickName(accountInfo.nick_name);
        }
        if (!Util.isEmpty(data.real_name)) {
            accountInfo.real_name = data.real_name;
        }
        if (!Util.isEmpty(data.head)) {
            nickChanged = true;
            accountInfo.head = data.head;
        }
        if (!Util.isEmpty(data.personal_info) && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.personal_info = data.personal_info;
        }
        if (!Util.isEmpty(data.bmi) && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.bmi = data.bmi;
        }
        if (data.diagnosis_time > 0 && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.dm_info.diagnosis_time = data.diagnosis_time;
        }
        if (!Util.isEmpty(data.personal_info) && AppConfig.storedStatus == 1) {
            accountInfo.doctor_info.hospital = data.hospital;
        }
        if (!Util.isEmpty(data.personal_info) && AppConfig.storedStatus == 1) {
            accountInfo.doctor_info.department = data.department;
        }
        if (!Util.isEmpty(data.personal_info) && AppConfig.storedStatus == 1) {
            accountInfo.doctor_info.title = data.title;
        }
        if (!Util.isEmpty(data.personal_info) && AppConfig.storedStatus == 1) {
            accountInfo.doctor_info.field = data.field;
        }
        if (!Util.isEmpty(data.personal_info) && AppConfig.storedStatus == 1) {
            accountInfo.doctor_info.resume = data.resume;
        }
        if (data.sex != 0 && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.sex = data.sex;
        }
        if (data.age != 1000 && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.age = data.age;
        }
        if (data.body_height != 0 && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.body_height = data.body_height;
        }
        if (data.body_weight != 0 && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.body_weight = data.body_weight;
        }
        if (data.dm_type != 0 && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.dm_info.type = data.dm_type;
        }
        if (!Util.isEmpty(data.patient_type) && AppConfig.storedStatus == 0) {
            accountInfo.patient_info.patient_type = data.patient_type;
        }
        // Listeners get onProfileChanged only when the nickname or head changed. A change to real_name or
        // to patient fields alone notifies no one.
        if (nickChanged) {
            Iterator localIterator = accountListeners.iterator();
            while (localIterator.hasNext()) {
                AccountListener localAccountListener = (AccountListener) localIterator.next();
                localAccountListener.onProfileChanged();
            }
        }
    }

    /**
     * Synchronized so two threads making the first call at once cannot create two instances; every
     * later call still takes the class lock.
     */
    public synchronized static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }

        return instance;
    }

    /**
     * Reads accountInfo.uid directly, without the preferences fallback of getUid; while that field
     * is still 0 only an argument of 0 matches.
     */
    public boolean isCurrentUid(long s) {
        return accountInfo.uid == s;
    }

    /**
     * Compares the decimal text of the uid with s, so a null argument gives false and text such as
     * "0123" or " 123" never matches uid 123.
     */
    public boolean isCurrentUidString(String s) {
        if (String.valueOf(accountInfo.uid).equals(s)) {
            return true;
        }

        return false;
    }

    /**
     * Writes memory and preferences together, so getUid returns this value after a restart as
     * well.
     */
    public void setUid(long uid) {
        accountInfo.uid = uid;
        PreferencesManager.getInstance().setUid(uid);
    }

    /**
     * A cached 0 means not yet loaded, so preferences are read; if they also hold 0, the read
     * repeats on every call.
     */
    public long getUid() {
        if (accountInfo.uid == 0) {
            accountInfo.uid = PreferencesManager.getInstance().getUid();
        }

        return accountInfo.uid;
    }

    /**
     * Falls back to the stored nickname and caches whatever comes back, even if that is also
     * empty.
     */
    public String getNickName() {
        String nickName = accountInfo.nick_name;
        if (Util.isEmpty(nickName)) {
            nickName = PreferencesManager.getInstance().getNickname();
            accountInfo.nick_name = nickName;
        }
        return nickName;
    }

    /**
     * Only persists to preferences; accountInfo.nick_name is left unchanged by this call.
     */
    public void saveNickName(String nickName) {
        PreferencesManager.getInstance().setNickname(nickName);
    }

    /**
     * Delegates to the chat SDK's contact blacklist; username must match the chat user name
     * exactly.
     */
    public boolean isInBlacklist(String username) {
        return EMContactManager.getInstance().getBlackListUsernames().contains(username);
    }

    /**
     * True only when the profile's account field is non-null and non-empty.
     */
    public boolean hasAccount() {
        if (accountInfo == null) {
            return false;
        } else if (accountInfo.account == null) {
            return false;
        } else if (accountInfo.account.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Once every required field passes, the result is stored through markInfoFinished and later
     * calls return true without checking again. Required are a real name that is not blank after
     * trimming, sex not 0, age not 1000, non-zero height and weight, and a non-empty patient type.
     * Example: real_name "  " fails on the trim check.
     */
    public boolean isProfileComplete() {
        if (PreferencesManager.getInstance().isInfoFinished()) {
            return true;
        } else {
            if (Util.isEmpty(accountInfo.real_name) || accountInfo.real_name.trim().length() == 0 || accountInfo.patient_info.sex == 0
                    || accountInfo.patient_info.age == 1000 || accountInfo.patient_info.body_height == 0
                    || accountInfo.patient_info.body_weight == 0 || Util.isEmpty(accountInfo.patient_info.patient_type)) {
                return false;
            } else {
                PreferencesManager.getInstance().markInfoFinished();
                return true;
            }
        }
    }

    /**
     * Local state is cleared first and then the chat SDK logout starts with LogoutCallback; the
     * local clearing does not wait for the chat server.
     */
    public void logout() {
        logoutLocally();
        EMChatManager.getInstance().logout(new LogoutCallback(this));
    }

    /**
     * Clears the local login state as logout() does, without the chat-service logout.
     */
    public void logoutLocally() {

        // Dropping the in-memory copies is not enough on its own because the getters fall back to
        // preferences; the stored values are removed near the end of this method.
        loginName = null;
        loginPassword = null;
        token = null;
        // A fresh profile makes uid read as 0, so getUid turns to preferences, which are cleared
        // below; isLogin therefore returns false afterwards.
        accountInfo = new AccountInfo();
        // Only messageCount is reset; the other counters keep their values until updateCounts or
        // their clear methods run, and no status listener is notified here.
        messageCount = 0;

        // Runs before the medicine plan manager's onLogout further down.
        MedicinePlanManager.getInstance().cancelAlarms();

        DoctorListManager.getInstance().onLogout();
        GroupInfoManager.getInstance().onLogout();
        ConsultManager.getInstance().onLogout();
        ThreadManager.getInstance().resetThreads();

        MedicalCaseManager.getInstance().onLogout();
        FingerBloodRecordManager.getInstance().onLogout();
        MedicineHistoryManager.getInstance().onLogout();
        MedicinePlanManager.getInstance().onLogout();
        BloodPressureRecordManager.getInstance().onLogout();
        DietRecordManager.getInstance().onLogout();

        // Removing the stored chat credentials, session key and uid stops hasHxAccount, getToken
        // and getUid from restoring the old session.
        PreferencesManager.getInstance().clearHxAccount();
        PreferencesManager.getInstance().clearSkey();
        PreferencesManager.getInstance().clearUid();

        AlarmScheduler.getInstance().clearAll();
    }

    public boolean hasNewNoticeFlag() {
        return hasNewNotice;
    }

    /**
     * Listeners are notified only when the flag was actually set; a second call does nothing.
     */
    public void clearNewNoticeFlag() {
        // Locking the list itself serialises this change with addStatusListener and
        // removeStatusListener.
        synchronized (statusListeners) {
            if (hasNewNotice) {
                hasNewNotice = false;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    /**
     * Returns early when the value is unchanged so listeners hear only real changes; unlike
     * updateCounts it leaves the ShortCutHelper chat count alone.
     */
    public void setMessageCount(int count) {
        if (count == messageCount) return;
        synchronized (statusListeners) {
            messageCount = count;
            Iterator localIterator = statusListeners.iterator();
            while (localIterator.hasNext()) {
                BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                localStatusListener.onBadgeCountsChanged();
            }
        }
    }

    public int getMessageCount() {
        return this.messageCount;
    }

    /**
     * Resets the shortcut chat count and then notifies listeners on every call, even when
     * messageCount was already zero, unlike the other clear methods.
     */
    public void clearMessageCount() {
        ShortCutHelper.getInstance().setChatCount(0);
        synchronized (statusListeners) {
            if (messageCount != 0) {
                messageCount = 0;
            }
            Iterator localIterator = statusListeners.iterator();
            while (localIterator.hasNext()) {
                BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                localStatusListener.onBadgeCountsChanged();
            }
        }
    }

    public int getPendingRequestCount() {
        return pendingRequestCount;
    }

    /**
     * Notifies only on an actual change; the shortcut visit count set by updateCounts is not
     * touched here.
     */
    public void setPendingRequestCount(int count) {
        synchronized (statusListeners) {
            if (pendingRequestCount != count) {
                pendingRequestCount = count;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    /**
     * Stops at zero: a call while the count is 0 changes nothing and notifies no one.
     */
    public void decrementPendingRequestCount() {
        synchronized (statusListeners) {
            if (pendingRequestCount > 0) {
                pendingRequestCount -= 1;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    /**
     * Set only by updateCounts and lowered by decrementPendingTaskCount; it has no shortcut slot.
     */
    private int pendingTaskCount = 0;

    public int getPendingTaskCount() {
        return pendingTaskCount;
    }

    private int pendingCount = 0;

    /**
     * Example: a count of 0 becomes -1, is clamped back to 0, and listeners are still notified.
     */
    public void decrementPendingTaskCount() {
        pendingTaskCount -= 1;
        if (pendingTaskCount < 0) {
            pendingTaskCount = 0;
        }
        Iterator localIterator = statusListeners.iterator();
        while (localIterator.hasNext()) {
            BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
            localStatusListener.onBadgeCountsChanged();
        }
    }

    public int getPendingCount() {
        return this.pendingCount;
    }

    /**
     * Skips both the decrement and the notification when the count is already 0, so it never goes
     * negative.
     */
    public void decrementPendingCount() {
        if (pendingCount > 0) {
            pendingCount -= 1;
            Iterator localIterator = statusListeners.iterator();
            while (localIterator.hasNext()) {
                BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                localStatusListener.onBadgeCountsChanged();
            }
        }
    }

    /**
     * Has no upper bound and notifies listeners on every call.
     */
    public void incrementPendingCount() {
        pendingCount++;
        Iterator localIterator = statusListeners.iterator();
        while (localIterator.hasNext()) {
            BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
            localStatusListener.onBadgeCountsChanged();
        }
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    /**
     * The like count maps to the shortcut notice slot, as in updateCounts; the shortcut is reset
     * on every call, but listeners hear only when the count was non-zero.
     */
    public void clearLikeCount() {
        ShortCutHelper.getInstance().setNoticeCount(0);
        synchronized (statusListeners) {
            if (likeCount != 0) {
                likeCount = 0;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    public int getReplyCount() {
        return this.replyCount;
    }

    /**
     * The reply count maps to the shortcut order slot, matching updateCounts.
     */
    public void clearReplyCount() {
        ShortCutHelper.getInstance().setOrderCount(0);
        synchronized (statusListeners) {
            if (replyCount != 0) {
                replyCount = 0;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    /**
     * The comment count maps to the shortcut follow slot, matching updateCounts.
     */
    public void clearCommentCount() {
        ShortCutHelper.getInstance().setFollowCount(0);
        synchronized (statusListeners) {
            if (commentCount != 0) {
                commentCount = 0;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    /**
     * Returns early when unchanged; the shortcut reply slot is left as it was.
     */
    public void setNoticeCount(int count) {
        if (count == noticeCount) return;
        synchronized (statusListeners) {
            noticeCount = count;
            Iterator localIterator = statusListeners.iterator();
            while (localIterator.hasNext()) {
                BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                localStatusListener.onBadgeCountsChanged();
            }
        }
    }

    /**
     * The notice count maps to the shortcut reply slot, matching updateCounts.
     */
    public void clearNoticeCount() {
        ShortCutHelper.getInstance().setReplyCount(0);
        synchronized (statusListeners) {
            if (noticeCount != 0) {
                noticeCount = 0;
                Iterator localIterator = statusListeners.iterator();
                while (localIterator.hasNext()) {
                    BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                    localStatusListener.onBadgeCountsChanged();
                }
            }
        }
    }

    /**
     * Returns early when unchanged and does not update the shortcut order slot.
     */
    public void setReplyCount(int count) {
        if (count == replyCount) return;
        synchronized (statusListeners) {
            replyCount = count;
            Iterator localIterator = statusListeners.iterator();
            while (localIterator.hasNext()) {
                BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                localStatusListener.onBadgeCountsChanged();
            }
        }
    }

    /**
     * Replaces all nine counters at once under the list lock, then mirrors seven into
     * ShortCutHelper: notice to reply, message to chat, like to notice, reply to order, comment to
     * follow, pending request to visit and pending to other. hasNewNotice and pendingTaskCount
     * have no shortcut slot. Listeners receive one notification whether or not any value changed.
     */
    public void updateCounts(int messageCount, int likeCount, int replyCount, int commentCount,
            int noticeCount, boolean hasNewNotice, int pendingRequestCount, int pendingTaskCount, int pendingCount) {
        synchronized (statusListeners) {
            this.messageCount = messageCount;
            this.likeCount = likeCount;
            this.replyCount = replyCount;
            this.commentCount = commentCount;
            this.noticeCount = noticeCount;
            this.hasNewNotice = hasNewNotice;
            this.pendingRequestCount = pendingRequestCount;
            this.pendingTaskCount = pendingTaskCount;
            this.pendingCount = pendingCount;

            ShortCutHelper.getInstance().setReplyCount(this.noticeCount);
            ShortCutHelper.getInstance().setChatCount(this.messageCount);

            ShortCutHelper.getInstance().setNoticeCount(this.likeCount);
            ShortCutHelper.getInstance().setOrderCount(this.replyCount);

            ShortCutHelper.getInstance().setFollowCount(this.commentCount);

            ShortCutHelper.getInstance().setVisitCount(this.pendingRequestCount);
            ShortCutHelper.getInstance().setOtherCount(this.pendingCount);

            // Listeners run while the statusListeners lock is held, and the lock is reentrant. A
            // listener that adds or removes a status listener inside onBadgeCountsChanged changes the
            // ArrayList during iteration, which throws ConcurrentModificationException.
            Iterator localIterator = statusListeners.iterator();
            while (localIterator.hasNext()) {
                BadgeCountsListener localStatusListener = (BadgeCountsListener) localIterator.next();
                localStatusListener.onBadgeCountsChanged();
            }
        }
    }

    public int getAccountState() {
        return accountInfo.account_state;
    }

    /**
     * Also rewrites the whole profile file and the session cookies through saveAccountInfo.
     */
    public void setAccountState(int state) {
        accountInfo.account_state = state;
        saveAccountInfo();
    }

    /**
     * Stores the number without saving the profile file and passes it to every coupon listener,
     * even when it equals the old value.
     */
    public void setCouponsNum(int num) {
        accountInfo.coupons_num = num;
        synchronized (couponListeners) {
            Iterator localIterator = couponListeners.iterator();
            while (localIterator.hasNext()) {
                CouponCountListener localVolumeListener = (CouponCountListener) localIterator.next();
                localVolumeListener.onCouponCountChanged(num);
            }
        }
    }

    /**
     * Type 4 adds one and type 5 subtracts one with no floor at zero; any other type leaves the
     * count alone, yet listeners are notified in every case.
     */
    public void updateFollowNum(int type) {
        if (type == 4) {
            accountInfo.follow_num += 1;
        } else if (type == 5) {
            accountInfo.follow_num -= 1;
        }
        Iterator localIterator = accountListeners.iterator();
        while (localIterator.hasNext()) {
            AccountListener localAccountListener = (AccountListener) localIterator.next();
            localAccountListener.onFollowCountChanged();
        }
    }

    /**
     * Unlike updateFollowNum, type 4 here sets an absolute count instead of adding one; any type
     * other than 0 and 4 is ignored.
     */
    public void updateFollowerNum(int type, int num) {
        boolean flag = false;
        // Type 0 sets follower_num and type 4 sets follow_num. Listeners get onFollowCountChanged
        // only when the stored value actually changed.
        if (type == 0) {
            if (accountInfo.follower_num != num) {
                accountInfo.follower_num = num;
                flag = true;
            }
        } else if (type == 4) {
            if (accountInfo.follow_num != num) {
                accountInfo.follow_num = num;
                flag = true;
            }
        }
        if (flag) {
            Iterator localIterator = accountListeners.iterator();
            while (localIterator.hasNext()) {
                AccountListener localAccountListener = (AccountListener) localIterator.next();
                localAccountListener.onFollowCountChanged();
            }
        }
    }

    /**
     * Stores the number in memory only and hands it to every invite-doctor listener, changed or
     * not.
     */
    public void setRemainInviteDoctorNum(int num) {
        accountInfo.remain_invite_doctor_num = num;
        synchronized (inviteDoctorListeners) {
            Iterator localIterator = inviteDoctorListeners.iterator();
            while (localIterator.hasNext()) {
                InviteDoctorCountListener v = (InviteDoctorCountListener) localIterator.next();
                v.onRemainInviteDoctorNumChanged(num);
            }
        }
    }

    /**
     * Stores the number in memory only and hands it to every invite-patient listener, changed or
     * not.
     */
    public void setRemainInvitePatientNum(int num) {
        accountInfo.remain_invite_patient_num = num;
        synchronized (invitePatientListeners) {
            Iterator localIterator = invitePatientListeners.iterator();
            while (localIterator.hasNext()) {
                InvitePatientCountListener v = (InvitePatientCountListener) localIterator.next();
                v.onRemainInvitePatientNumChanged(num);
            }
        }
    }

    /**
     * No duplicate check: a listener added twice receives each callback twice.
     */
    public void addAccountListener(AccountListener paramAccountListener) {
        accountListeners.add(paramAccountListener);
    }

    public void addCouponListener(CouponCountListener paramCouponListener) {
        synchronized (couponListeners) {
            couponListeners.add(paramCouponListener);
        }
    }

    public void addInviteDoctorListener(InviteDoctorCountListener paramInviteDoctorListener) {
        synchronized (inviteDoctorListeners) {
            inviteDoctorListeners.add(paramInviteDoctorListener);
        }
    }

    public void addInvitePatientListener(InvitePatientCountListener paramInvitePatientListener) {
        synchronized (invitePatientListeners) {
            invitePatientListeners.add(paramInvitePatientListener);
        }
    }

    /**
     * No duplicate check: adding the same listener twice makes it hear each badge change twice.
     */
    public void addStatusListener(BadgeCountsListener paramStatusListener) {
        synchronized (statusListeners) {
            statusListeners.add(paramStatusListener);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener added twice needs two
     * removals.
     */
    public void removeAccountListener(AccountListener paramAccountListener) {
        accountListeners.remove(paramAccountListener);
    }

    public void removeCouponListener(CouponCountListener paramCouponListener) {
        synchronized (couponListeners) {
            couponListeners.remove(paramCouponListener);
        }
    }

    public void removeInviteDoctorListener(InviteDoctorCountListener paramInviteDoctorListener) {
        synchronized (inviteDoctorListeners) {
            inviteDoctorListeners.remove(paramInviteDoctorListener);
        }
    }

    public void removeInvitePatientListener(InvitePatientCountListener paramInvitePatientListener) {
        synchronized (invitePatientListeners) {
            invitePatientListeners.remove(paramInvitePatientListener);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public void removeStatusListener(BadgeCountsListener paramStatusListener) {
        synchronized (statusListeners) {
            statusListeners.remove(paramStatusListener);
        }
    }

    /**
     * While the cached key is empty, each call reads preferences again until a non-empty key is
     * found.
     */
    public String getToken() {
        if (!Util.isEmpty(token)) {
            return token;
        }

        token = PreferencesManager.getInstance().getSkey();

        return token;
    }

    /**
     * Written to memory and preferences together, so getToken returns it after a restart.
     */
    public void setToken(String token) {
        this.token = token;
        PreferencesManager.getInstance().setSkey(token);
    }

    /**
     * Starts a new plain thread on every call with no check for a refresh already running;
     * AccountRefreshTask handles the result.
     */
    public void refreshAccountInfo() {
        new Thread(new AccountRefreshTask(this)).start();
    }

    /**
     * Builds a small JSON text by hand: uid as a quoted string, user_type as a bare number, and
     * nick_name and real_name only when non-empty. It then pushes the session cookies and
     * serializes the whole profile into the file for the current uid.
     */
    public void saveAccountInfo() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("{\"uid\":\"").append(this.accountInfo.uid)
                .append("\",\"user_type\":").append(this.accountInfo.user_type);
        if (!Util.isEmpty(this.accountInfo.nick_name)) {
            // Backslashes are escaped before quotes so the backslash added for a quote is not
            // doubled. Example: a"b becomes a\"b, whereas the reverse order would give a\\"b.
            localStringBuilder.append(",\"nick_name\":\"")
                    .append(this.accountInfo.nick_name.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\"");
        }
        if (!Util.isEmpty(this.accountInfo.real_name)) {
            localStringBuilder.append(",\"real_name\":\"")
                    .append(this.accountInfo.real_name.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\"");
        }
        localStringBuilder.append("}");
        // getInstance() is this same object, so this is the same as calling syncCookies directly;
        // cookies are updated even if the file write below fails.
        getInstance().syncCookies(localStringBuilder.toString());

        Logger.debug("AccountManager", "try to save account info : " + this.accountInfo.uid);
        // The file is chosen by the in-memory uid, so saving while uid is 0 writes a file other
        // than the user's.
        File localFile = StorageManager.getInstance().getAccountFile(this.accountInfo.uid);
        ObjectOutputStream localObjectOutputStream = null;
        boolean saved = false;
        // Failures are only printed, and the method returns nothing, so callers cannot tell
        // whether the save worked.
        try {
            localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(localFile));
            localObjectOutputStream.writeObject(accountInfo);
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A written object counts as a successful save once its stream closes.
            if (localObjectOutputStream != null) {
                try {
                    localObjectOutputStream.close();
                    if (saved) {
                        Logger.debug("AccountManager", "save account success : " + this.accountInfo.uid);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the stream could not be created, the write failed, or closing threw.
        Logger.debug("AccountManager", "save account failed : " + this.accountInfo.uid);
    }

    /**
     * Reads the file chosen by accountInfo.uid as it stands, so the uid must already be in that
     * field; a cached 0 selects the file for uid 0. On success the whole profile is replaced by
     * the stored object, including its uid; on failure the old profile stays.
     */
    public boolean loadAccountInfo() {
        Logger.debug("AccountManager", "try to read account info : " + this.accountInfo.uid);
        File localFile = StorageManager.getInstance().getAccountFile(this.accountInfo.uid);
        ObjectInputStream localObjectInputStream = null;
        FileInputStream localFileInputStream = null;
        boolean loaded = false;
        try {
            localFileInputStream = new FileInputStream(localFile);
            localObjectInputStream = new ObjectInputStream(localFileInputStream);
            this.accountInfo = ((AccountInfo) localObjectInputStream.readObject());
            loaded = true;
        } catch (StreamCorruptedException localStreamCorruptedException) {
            localStreamCorruptedException.printStackTrace();
        } catch (FileNotFoundException localFileNotFoundException) {
            localFileNotFoundException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } catch (ClassNotFoundException localClassNotFoundException) {
            localClassNotFoundException.printStackTrace();
        } finally {
            // A read object counts as a successful read once its stream closes.
            if (localObjectInputStream != null) {
                try {
                    localObjectInputStream.close();
                    if (loaded) {
                        Logger.debug("AccountManager", "read account success : " + this.accountInfo.uid);
                        return true;
                    }
                } catch (IOException localIOException3) {
                    localIOException3.printStackTrace();
                }
            } else if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (IOException localIOException4) {
                    localIOException4.printStackTrace();
                }
            }
        }
        // Reached when the file was missing or unreadable, held an unknown class, or closing
        // failed.
        Logger.debug("AccountManager", "read account failed : " + this.accountInfo.uid);
        return false;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * One-slot hand-off: set by setCachedAccountInfo and emptied by a matching
     * takeCachedAccountInfo.
     */
    private AccountInfo cachedAccountInfo = null;

    public void setCachedAccountInfo(AccountInfo info) {
        cachedAccountInfo = info;
    }

    /**
     * Returns the cached profile only when its uid matches and empties the slot, so a second call
     * returns null; for another uid the entry stays cached and null is returned.
     */
    public AccountInfo takeCachedAccountInfo(long uid) {
        AccountInfo info = null;
        if (cachedAccountInfo != null && cachedAccountInfo.uid == uid) {
            info = new AccountInfo();
            info = cachedAccountInfo;
            cachedAccountInfo = null;
        }
        return info;
    }

    /**
     * Persists the nickname only when it differs from the current one, keeps the current uid when
     * info carries 0, and fills in BMI from height and weight. The profile reference is then
     * replaced without saving the file or notifying listeners; info and its patient_info must be
     * non-null.
     */
    public void setAccountInfo(AccountInfo info) {
        if (info.nick_name != null) {
            if (accountInfo.nick_name == null || !accountInfo.nick_name.equals(info.nick_name)) {
                saveNickName(info.nick_name);
            }
        }
        if (info.uid == 0) {
            info.uid = accountInfo.uid;
        }
        if (info.patient_info.body_height != 0 && info.patient_info.body_weight != 0) {
            // 如果有身高、体重就计算BMI
            float height = Float.valueOf(info.patient_info.body_height);
            float weight = Float.valueOf(info.patient_info.body_weight);
            // height is a float, so height / 100 is not integer division. Example: height 170,
            // weight 65 gives 65 / 2.89, about 22.491, stored as "22.49". The fixed locale keeps
            // the decimal separator a dot whatever the device locale.
            String bmi = String.format(Locale.CHINA, "%.2f", (float) (weight / Math.pow(height / 100, 2)));
            info.patient_info.bmi = bmi;
        }
        accountInfo = info;
    }

    /**
     * Requires chat credentials, a non-empty token and a non-zero uid; each getter may read
     * preferences, and the debug line calls them a second time.
     */
    public boolean isLogin() {
        Logger.debug("AccountManager", "isLogin : " + hasHxAccount() + ", " + !Util.isEmpty(getToken()) + ", " + getUid());
        if (hasHxAccount() && !Util.isEmpty(getToken()) && getUid() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets two cookies on the app's domain: skey, built from the current token, and user, built
     * from the given JSON, each value passed through CookieCodec.encode with its cookie name.
     */
    public void syncCookies(String userJson) {
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
        // run, so this line must come before the sync call at the end.
        CookieSyncManager.createInstance(SMTApplication.getContext());
        CookieManager localCookieManager = CookieManager.getInstance();

        StringBuilder skey = new StringBuilder();
        skey.append("skey=")
                .append(CookieCodec.encode("skey", getToken(), "http://www.ctrip.com/"))
                .append(";");
        localCookieManager.setCookie(".health-app.example", skey.toString());

        StringBuilder user = new StringBuilder();
        user.append("user=").append(CookieCodec.encode("user", userJson, "http://www.ctrip.com/"));
        Logger.debug("cookie", "cookie = " + user);
        localCookieManager.setCookie(".health-app.example", user.toString());

        // Pushes the cookies set above from memory towards persistent storage so WebViews can see
        // them.
        CookieSyncManager.getInstance().sync();
    }

}

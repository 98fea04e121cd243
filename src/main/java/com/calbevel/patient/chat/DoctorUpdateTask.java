/*
 * Turns an entry from the user's doctor list into a cache record and stores it; it runs on the
 * cache's handler once UserInfoCache.updateFromDoctor posts it.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.net.data.GetUserInfoListData;

class DoctorUpdateTask implements Runnable {
    final UserInfoCache cache;
    final GetMyDoctorListData.DoctorItemData doctor;

    DoctorUpdateTask(UserInfoCache cache, GetMyDoctorListData.DoctorItemData doctor) {
        super();
        this.cache = cache;
        this.doctor = doctor;
    }

    @Override
    public void run() {
        GetUserInfoListData.UserInfoDataItem item = new GetUserInfoListData.UserInfoDataItem();
        item.uid = String.valueOf(this.doctor.uid);
        // user_type is fixed at 1, the value getDisplayName treats as a doctor, so real_name is
        // shown first; field and auth_info keep their defaults.
        item.user_type = 1;
        item.nick_name = this.doctor.nick_name;
        item.real_name = this.doctor.real_name;
        item.head = this.doctor.head;
        item.title = this.doctor.title;
        item.desp = this.doctor.resume;
        item.hospital = this.doctor.hospital;
        item.department = this.doctor.department;
        item.is_v = this.doctor.is_v;
        this.cache.userInfos.put(item.uid, item);
        this.cache.pendingUids.remove(item.uid);
        this.cache.notifyListeners();
    }
}

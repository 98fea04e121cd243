/*
 * Handles each page of the doctor-list reply for DoctorListManager, writing straight into its
 * package fields. A success that carries doctors caches each one, records its groups with
 * GroupInfoManager and appends it. It then moves the paging cursor to the last doctor and asks the
 * manager for the next page. An empty page marks the end, and any non-zero code reports failure.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.util.Util;

class DoctorListResponseListener implements BaseResponseListener {
	public DoctorListResponseListener(DoctorListManager doctorListManager) {
		manager = doctorListManager;
	}

	final DoctorListManager manager;

	@Override
	public void onResponse(BaseRequestData data, int code, String reason,
			BaseResponse response) {
		switch (code) {
		case 0:
			// A success with a null body or a null user_list changes nothing and notifies no one.
			if (response.data != null
					&& ((GetMyDoctorListData.DoctorListData) response.data).user_list != null) {
				if (((GetMyDoctorListData.DoctorListData) response.data).user_list.length == 0) {
					manager.isEnd = true;
					manager.notifyListeners(true);
				} else {
					long lastTime = 0;
					String last_uid = null;
					synchronized (manager) {
						for (GetMyDoctorListData.DoctorItemData doctor : ((GetMyDoctorListData.DoctorListData) response.data).user_list) {
							UserInfoCache
									.getInstance()
									.updateFromDoctor(
											doctor);
							// 更新群组信息
							if (!Util.isEmpty(doctor.consult_easemob_group_id)) {
								GroupInfoManager.getInstance()
										.updateGroupState(
												doctor.consult_easemob_group_id,
												doctor.consult_state);
							}
							if (!Util.isEmpty(doctor.easemob_group_id)) {
								GroupInfoManager.getInstance()
										.addGroupApplication(
												doctor.easemob_group_id,
												doctor.group_id,
												doctor.real_name,
												2,
												doctor.head, doctor.visit_state,
												doctor.uid);
							}
							manager.doctors.add(doctor);

							last_uid = doctor.uid;
							lastTime = doctor.time;
						}
						// requestData is nulled by onLogout; returning here skips both the cursor
						// update and the next load.
						if (manager.requestData == null) {
							return;
						}
						// 修改下次读取的信息
						manager.pageCount += 1;

						manager.requestData.page_flag = 2;
						manager.requestData.page_time = lastTime;

						try {
							manager.requestData.page_id = Long
									.parseLong(last_uid);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					manager.loadMore();
				}
			}
			break;

		default:
			manager.notifyListeners(false);
			break;
		}
	}
}

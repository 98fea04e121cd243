/*
 * Handles a page of medical case records. Non-null entries are wrapped as MedicalCaseRecord and
 * appended to the activity's items, and the outcome goes to its handler. Code 3 follows a page
 * whose hasnext is non-zero, after the page index has advanced. Code 5 marks the end, which
 * includes an empty list and error code 201. Code 4 covers any other error or missing data.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.data.MedicalCaseRecord;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem;

class PersonalRecordCaseResponseListener implements BaseRequest.BaseResponseListener {

	final PersonalRecordCaseActivity activity;

	PersonalRecordCaseResponseListener(PersonalRecordCaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData params, int errCode,
			String msg, BaseResponse response) {
		if (errCode == 0
				&& response != null && response.data != null) {
			if (((GetMedicalCaseRecordListData.MedicalCaseRecordListData) response.data).record_list != null
					&& ((GetMedicalCaseRecordListData.MedicalCaseRecordListData) response.data).record_list.length > 0) {
				for (GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem data : ((GetMedicalCaseRecordListData.MedicalCaseRecordListData) response.data).record_list) {
					if (data != null) {
						activity.items.add(new MedicalCaseRecord(data));
					}
				}

				if (((GetMedicalCaseRecordListData.MedicalCaseRecordListData) response.data).hasnext != 0) {
					// Bumping page_index under the activity's lock makes the next request ask for
					// the following page.
					synchronized (activity) {
						activity.listData.page_index += 1;
					}
					activity.handler
							.sendEmptyMessage(3);
				} else {
					activity.handler
							.sendEmptyMessage(5);
				}
			} else {
				activity.handler
						.sendEmptyMessage(5);
			}
		} else if (errCode == 201) {
			activity.handler
					.sendEmptyMessage(5);
		} else {
			activity.handler
					.sendEmptyMessage(4);
		}
	}

}

/*
 * Handles the console reply requested by PreferencesManager.requestConsoleData and saves its parts
 * through that same manager, so its getters can read them later.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.util.JsonUtil;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsoleData;

class ConsoleDataListener implements BaseRequest.BaseResponseListener {
    final PreferencesManager manager;

    ConsoleDataListener(PreferencesManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int code, String message, BaseResponse response) {
        // Nothing is saved unless the call succeeded with code 0 and the reply has a coupon
        // section. Departments, titles and medicine are skipped whenever coupon is null, even if
        // they are present.
        if(code == 0 && response.data != null && ((GetConsoleData.ConsoleData)response.data).coupon != null) {
            this.manager.saveCouponRules(((GetConsoleData.ConsoleData)response.data).coupon.readme_abstract, ((GetConsoleData.ConsoleData)response.data).coupon.readme_url);
            if(((GetConsoleData.ConsoleData)response.data).dr_departments != null) {
                // Departments and titles are stored back as JSON, the form that getDepartments and
                // getTitles parse.
                this.manager.saveDepartment(JsonUtil.toJson(((GetConsoleData.ConsoleData)response.data).dr_departments));
            }

            if(((GetConsoleData.ConsoleData)response.data).dr_titles != null) {
                this.manager.saveTitle(JsonUtil.toJson(((GetConsoleData.ConsoleData)response.data).dr_titles));
            }

            if(((GetConsoleData.ConsoleData)response.data).medicine != null) {
                this.manager.saveMedicine(((GetConsoleData.ConsoleData)response.data).medicine.md5, ((GetConsoleData.ConsoleData)response.data).medicine.content);
            }
        }

    }
}

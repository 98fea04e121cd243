/*
 * Pages through blood pressure records with BaseGetRequest's paging query. Each page is read into
 * BloodPressureRecordsResult.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;
import com.calbevel.net.result.BloodPressureRecordsResult;

public class GetBloodPressureRecordsRequest extends BaseGetRequest {

    @Override
    public String path() {
        return ApiPaths.BLOOD_PRESSURE;
    }

    @Override
    public Class getResultClass() {
        return BloodPressureRecordsResult.class;
    }
}

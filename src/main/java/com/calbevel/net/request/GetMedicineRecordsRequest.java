/*
 * Pages through medicine records, doses taken or not, with BaseGetRequest's paging query. Each
 * page is read into MedicineRecordsResult.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;
import com.calbevel.net.result.MedicineRecordsResult;

public class GetMedicineRecordsRequest extends BaseGetRequest {

    @Override
    public String path() {
        return ApiPaths.MEDICINE_RECORD;
    }

    @Override
    public Class getResultClass() {
        return MedicineRecordsResult.class;
    }
}

/*
 * Pages through diet records with BaseGetRequest's paging query, reading each page into
 * DietRecordsResult.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;
import com.calbevel.net.result.DietRecordsResult;

public class GetDietRecordsRequest extends BaseGetRequest {

    @Override
    public String path() {
        return ApiPaths.DIET_RECORD;
    }

    @Override
    public Class getResultClass() {
        return DietRecordsResult.class;
    }
}

/*
 * Pages through medicine plans and their eat spans with BaseGetRequest's paging query. Each page
 * is read into MedicinePlansResult.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;
import com.calbevel.net.result.MedicinePlansResult;

public class GetMedicinePlansRequest extends BaseGetRequest {

    @Override
    public String path() {
        return ApiPaths.MEDICINE_PLAN;
    }

    @Override
    public Class getResultClass() {
        return MedicinePlansResult.class;
    }
}

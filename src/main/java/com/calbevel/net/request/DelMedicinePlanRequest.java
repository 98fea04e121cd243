/*
 * Deletes one medicine plan by record_id. It uses the same path as the plan list request.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;

public class DelMedicinePlanRequest extends BaseDeleteRequest {

    @Override
    public String path() {
        return ApiPaths.MEDICINE_PLAN;
    }
}

/*
 * Deletes one diet record by record_id. It uses the same path as the list and update requests.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;

public class DelDietRecordRequest extends BaseDeleteRequest {

    @Override
    public String path() {
        return ApiPaths.DIET_RECORD;
    }
}

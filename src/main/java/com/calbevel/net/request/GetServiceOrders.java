/*
 * Pages through the user's service orders with BaseGetRequest's paging query, reading each page
 * into ServiceOrders.
 */
package com.calbevel.net.request;

import com.calbevel.net.ApiPaths;
import com.calbevel.net.result.ServiceOrders;

public class GetServiceOrders extends BaseGetRequest {

    @Override
    public String path() {
        return ApiPaths.SERVICE_ORDERS;
    }

    @Override
    public Class getResultClass() {
        return ServiceOrders.class;
    }
}

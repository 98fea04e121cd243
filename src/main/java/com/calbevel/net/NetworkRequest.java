package com.calbevel.net;

import android.content.Context;

/**
 * The Volley request that RequestQueueManager sends for an ApiRequest.
 */
public class NetworkRequest extends VolleyApiRequest {
    public NetworkRequest(Context ctx, ApiRequest req, ResultCallback callback) {
        super(ctx, req, callback);
    }
}

/*
 * Raw, untyped Volley listener for report requests. It routes each response through
 * handleResponse, which currently ignores it.
 */
package com.tormeren.drivermanage;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Every Volley response is cast to JSONObject; handleResponse then does nothing with it.
 */
class ReportResponseListener implements Response.Listener {
    @Override
    public void onResponse(Object r) {
        handleResponse((JSONObject) r);
    }

    public void handleResponse(JSONObject response) {
    }
}

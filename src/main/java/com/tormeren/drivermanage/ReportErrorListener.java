/*
 * Volley error listener for report requests whose failures are dropped and never reach the caller.
 */
package com.tormeren.drivermanage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Request errors are accepted and ignored here, with no retry or logging.
 */
class ReportErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

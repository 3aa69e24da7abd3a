/*
 * Volley string request whose form parameters come from the feedback activity's params map,
 * returned live from getParams, so the map's contents when Volley builds the body are what get
 * sent.
 */
package com.mobile.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class FeedbackStringRequest extends StringRequest
{

    final mobile_activity_feedback activity;

    protected Map getParams()
    {
        return activity.params;
    }

    FeedbackStringRequest(mobile_activity_feedback activity, int i, String s, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(i, s, listener, errorListener);
        this.activity = activity;
    }
}

/*
 * Volley success callback for the feedback request: the response body is handed as a String to the
 * activity's parseResponse.
 */
package com.mobile.activity;

import com.android.volley.Response;

class FeedbackResponseListener
    implements Response.Listener
{

    final mobile_activity_feedback activity;

    public void onResponse(String s)
    {
        activity.parseResponse(s);
    }

    /**
     * Raw-typed Listener entry point; Volley calls this form, and it casts the body and forwards
     * it to the String overload.
     */
    public void onResponse(Object obj)
    {
        onResponse((String)obj);
    }

    FeedbackResponseListener(mobile_activity_feedback activity)
    {
        this.activity = activity;
    }
}

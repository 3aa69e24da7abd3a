/*
 * Volley failure callback that turns any request error into an empty message 1 on the feedback
 * activity's handler.
 */
package com.mobile.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener
    implements Response.ErrorListener
{

    final mobile_activity_feedback activity;

    public void onErrorResponse(VolleyError error)
    {
        // Only the code 1 goes out; the VolleyError itself is not passed on.
        activity.handler.sendEmptyMessage(1);
    }

    FeedbackErrorListener(mobile_activity_feedback activity)
    {
        this.activity = activity;
    }
}

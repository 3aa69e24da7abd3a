/*
 * Click handler for the feedback screen that opens the activity's handling dialog, but only when
 * the clicked view is its postButton.
 */
package com.mobile.activity;

import android.view.View;

class FeedbackSubmitClickListener
    implements android.view.View.OnClickListener
{

    final mobile_activity_feedback activity;

    public void onClick(View view)
    {
        if(view == activity.postButton)
            activity.openHandleDialog();
    }

    FeedbackSubmitClickListener(mobile_activity_feedback activity)
    {
        this.activity = activity;
    }
}

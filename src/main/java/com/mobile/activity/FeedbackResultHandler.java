/*
 * Turns submission result codes into UI feedback: message 1 means failure and message 0 means
 * success. Each shows a long toast with a fixed message; then failure shows the post button again
 * and success opens the hint dialog.
 */
package com.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class FeedbackResultHandler extends Handler
{

    final mobile_activity_feedback activity;

    public void handleMessage(Message message)
    {
        // Any other what value is ignored.
        switch(message.what)
        {
        case 1:
            Toast.makeText(activity, "\u95EE\u9898\u63D0\u4EA4\u5931\u8D25\uFF01", Toast.LENGTH_LONG).show();
            activity.postButton.setVisibility(View.VISIBLE);
            break;

        case 0:
            Toast.makeText(activity, "\u95EE\u9898\u63D0\u4EA4\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
            activity.openHintDialog();
            break;
        }
    }

    FeedbackResultHandler(mobile_activity_feedback activity)
    {
        this.activity = activity;
    }
}

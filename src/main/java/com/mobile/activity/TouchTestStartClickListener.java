package com.mobile.activity;

import android.view.View;

class TouchTestStartClickListener
    implements android.view.View.OnClickListener
{

    final mobile_activity_touch_detect activity;

    public void onClick(View view)
    {
        // Any click starts the test. Launch failures are swallowed inside startTouchTest.
        activity.startTouchTest();
    }

    TouchTestStartClickListener(mobile_activity_touch_detect activity)
    {
        this.activity = activity;
    }
}

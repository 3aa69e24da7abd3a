/*
 * Click handler that closes the help activity by calling finish, whatever view was clicked.
 */
package com.mobile.activity;

import android.view.View;

class HelpCloseClickListener
    implements android.view.View.OnClickListener
{

    final mobile_activity_help_x9 activity;

    public void onClick(View view)
    {
        activity.finish();
    }

    HelpCloseClickListener(mobile_activity_help_x9 activity)
    {
        this.activity = activity;
    }
}

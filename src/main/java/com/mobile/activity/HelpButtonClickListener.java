/*
 * Click handler shared by the two help buttons: it compares the clicked view by identity with
 * x9Button, then x9eButton, and opens the matching help; any other view is ignored.
 */
package com.mobile.activity;

import android.view.View;

class HelpButtonClickListener
    implements android.view.View.OnClickListener
{

    final mobile_activity_help_x9 activity;

    public void onClick(View view)
    {
        if(activity.x9Button == view)
            activity.openX9Help();
        else
        if(activity.x9eButton == view)
            activity.openX9EHelp();
    }

    HelpButtonClickListener(mobile_activity_help_x9 activity)
    {
        this.activity = activity;
    }
}

/*
 * Help-button handler for the key-mapping screen: it starts ActivityWebView from that activity and
 * passes a fixed video page address in the "path" extra.
 */
package com.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.game.motionelf.activity.manager.ActivityWebView;

class HelpVideoClickListener
    implements android.view.View.OnClickListener
{

    final mobile_activity_keymapping activity;

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, ActivityWebView.class);
        intent.putExtra("path", "http://www.vendor.example/video/tz/a.php?id=8");
        activity.startActivity(intent);
    }

    HelpVideoClickListener(mobile_activity_keymapping activity)
    {
        this.activity = activity;
    }
}

/*
 * Click handler that finishes the key-mapping activity; it is set on the top layout, so tapping
 * that area closes the screen.
 */
package com.mobile.activity;

import android.view.View;

class KeymappingCloseClickListener
    implements android.view.View.OnClickListener
{

    final mobile_activity_keymapping activity;

    public void onClick(View view)
    {
        activity.finish();
    }

    KeymappingCloseClickListener(mobile_activity_keymapping activity)
    {
        this.activity = activity;
    }
}

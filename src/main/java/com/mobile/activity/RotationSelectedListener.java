/*
 * Spinner listener for the rotation choice: it clears the activity's ignoreSelection flag on the
 * first callback and passes every later selected position to sendRotationEvent.
 */
package com.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

class RotationSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final mobile_activity_keymapping activity;

    /**
     * i is the adapter position, forwarded unchanged as the rotation index.
     */
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The first selection comes from the initial setSelection and is skipped
        if(activity.ignoreSelection)
            activity.ignoreSelection = false;
        else
            activity.sendRotationEvent(i);
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }

    RotationSelectedListener(mobile_activity_keymapping activity)
    {
        this.activity = activity;
    }
}

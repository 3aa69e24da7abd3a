/*
 * Records both sticks' current view positions as their base coordinates, copies them into the live
 * stick coordinates, then sets captureInput on the key-detect activity.
 */
package com.mobile.activity;

class PositionSyncRunnable
    implements Runnable
{

    final mobile_activity_key_detect activity;

    public void run()
    {
        activity.leftBaseX = activity.leftStick.getX();
        activity.leftBaseY = activity.leftStick.getY();
        activity.rightBaseX = activity.rightStick.getX();
        activity.rightBaseY = activity.rightStick.getY();
        // Live positions start equal to the base, so any offset measured from the base begins at
        // zero.
        activity.leftStickX = activity.leftBaseX;
        activity.leftStickY = activity.leftBaseY;
        activity.rightStickX = activity.rightBaseX;
        activity.rightStickY = activity.rightBaseY;
        activity.captureInput = true;
    }

    PositionSyncRunnable(mobile_activity_key_detect activity)
    {
        this.activity = activity;
    }
}

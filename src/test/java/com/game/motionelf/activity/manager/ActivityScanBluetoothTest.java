/*
 * Checks that the Bluetooth scan screen registers itself in the static instance field. It must
 * ignore a gamepad service event with action all and x9 -1, finish on action x9 with x9 1, and
 * clear instance when destroyed.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityScanBluetoothTest {

    @Test
    public void closesWhenTheServiceReportsTheX9Pad() {
        ActivityController<ActivityScanBluetooth> controller = Robolectric.buildActivity(ActivityScanBluetooth.class).setup();
        ActivityScanBluetooth activity = controller.get();
        assertSame(activity, ActivityScanBluetooth.instance);

        activity.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("x9", -1));
        // Broadcasts to a registered receiver run on the main looper, so it is idled before each
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "x9").putExtra("x9", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Finishing alone does not destroy the activity under Robolectric, so the controller
        // drives pause, stop and destroy, which is what clears instance.
        controller.pause().stop().destroy();
        assertNull(ActivityScanBluetooth.instance);
    }
}

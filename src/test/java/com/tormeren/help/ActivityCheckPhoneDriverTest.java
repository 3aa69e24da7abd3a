/*
 * Checks how ActivityCheckPhoneDriver turns the driver state into AppConfig.driverCheckResult. A
 * broadcast answer sets the level and closes the screen at once. With no answer, the screen closes
 * after a timeout and the level is 0. Both tests first reset the static DriverState.driver and the
 * result, since these persist between tests.
 */
package com.tormeren.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.config.AppConfig;
import com.app.config.DriverState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckPhoneDriverTest {

    @Test
    public void theBroadcastDriverStateSetsTheLevelAndCloses() {
        DriverState.driver = 0;
        AppConfig.driverCheckResult = 0;
        ActivityCheckPhoneDriver activity = Robolectric.buildActivity(ActivityCheckPhoneDriver.class).setup().get();
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("driver", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppConfig.driverCheckResult);
        assertTrue(activity.isFinishing());

        // the timeout was dropped with the answer: the level stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, AppConfig.driverCheckResult);
    }

    @Test
    public void withoutAnAnswerItClosesWithNothingKnown() {
        DriverState.driver = 0;
        // Starting at 1 means a final 0 can only come from the timeout path, not from the initial
        // value.
        AppConfig.driverCheckResult = 1;
        ActivityCheckPhoneDriver activity = Robolectric.buildActivity(ActivityCheckPhoneDriver.class).setup().get();
        // Six seconds of looper time lets the timeout fire, since no broadcast is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, AppConfig.driverCheckResult);
        assertTrue(activity.isFinishing());
    }
}

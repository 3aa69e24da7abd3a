/*
 * Drives the TV tutorial screens with Robolectric and checks where each click leads. The @Before
 * puts known launch values in AppConfig, and the first test checks that step 3 passes all of them
 * on to ActivityMotionelf. The helper next takes the intent that the previous screen started,
 * checks its class and builds the next screen from that same intent, so each screen gets its real
 * start intent. Each test builds its own screens from the start, because clicks change the saved
 * device type and the queue of started activities.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.app.config.AppConfig;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityHelpImage;
import com.tormeren.app.uri.DeviceInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The TV tutorial: device choice, then steps 2 and 3 into the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTutorialStep1Test {

    /**
     * Runs before every test, so each one starts with device type 0 and the same launch values:
     * game 12, collection 4, the package name and the action.
     */
    @Before
    public void parkExtras() {
        AppConfig.deviceType = 0;
        AppConfig.launchGameId = 12;
        AppConfig.launchPkgName = "com.example.game";
        AppConfig.launchCollectionId = 4;
        AppConfig.launchAction = "open_game";
    }

    /**
     * Each call removes the next intent from the shadow's queue, so a second call on the same
     * activity returns the following intent. If nothing was started, getComponent fails with a
     * NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void tvIsConfirmedThenStepsTwoAndThreeEndInTheMainScreenWithAllParkedExtras() {
        ActivityTutorialStep1 step1 = Robolectric.buildActivity(ActivityTutorialStep1.class).setup().get();
        // item_0 is the TV choice, and it only opens a confirmation dialog; nothing is saved yet.
        step1.findViewById(R.id.item_0).performClick();
        // Declining must change nothing: no activity is started and the saved type stays 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work posted to the main looper, so a delayed start or save would show up
        // in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(step1).getNextStartedActivity());
        assertEquals(0, DeviceInfo.getDeviceType(step1));

        step1.findViewById(R.id.item_0).performClick();
        // Accepting saves type 1 in two places: preferences, read back through DeviceInfo, and
        // AppConfig.deviceType. It also shows the TV toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DeviceInfo.getDeviceType(step1));
        assertEquals(1, AppConfig.deviceType);
        assertEquals(step1.getString(R.string.toast_device_selection_tv), ShadowToast.getTextOfLatestToast());

        ActivityTutorialStep2 step2 = next(step1, ActivityTutorialStep2.class);
        step2.findViewById(R.id.tn_next).performClick();
        // Step 2 finishes while it opens step 3, so going back does not return to it.
        assertTrue(step2.isFinishing());
        ActivityTutorialStep3 step3 = next(step2, ActivityTutorialStep3.class);
        step3.findViewById(R.id.tn_next).performClick();
        // Step 3's next button starts the main screen with the four values parked in @Before, read
        // back under their extra keys.
        Intent main = shadowOf(step3).getNextStartedActivity();
        assertEquals(ActivityMotionelf.class.getName(), main.getComponent().getClassName());
        assertEquals(12, main.getIntExtra("gameid", -1));
        assertEquals("com.example.game", main.getStringExtra("pkgname"));
        assertEquals(4, main.getIntExtra("collectionid", -1));
        assertEquals("open_game", main.getStringExtra("action"));
        assertTrue(step3.isFinishing());
    }

    @Test
    public void showOpensTheHelpImagesAndStepThreeThenGoesOnToTheMainScreen() {
        ActivityTutorialStep2 step2 = Robolectric.buildActivity(ActivityTutorialStep2.class).setup().get();
        step2.findViewById(R.id.tn_show).performClick();
        Intent help = shadowOf(step2).getNextStartedActivity();
        assertEquals(ActivityHelpImage.class.getName(), help.getComponent().getClassName());
        // Unlike next, show leaves step 2 open behind the help images.
        assertFalse(step2.isFinishing());

        ActivityTutorialStep3 step3 = Robolectric.buildActivity(ActivityTutorialStep3.class).setup().get();
        step3.findViewById(R.id.tn_show).performClick();
        help = shadowOf(step3).getNextStartedActivity();
        assertEquals(ActivityHelpImage.class.getName(), help.getComponent().getClassName());
        // Step 3 sends a single picture with a 2000 ms period.
        assertArrayEquals(new int[] {R.drawable.app_logo}, help.getIntArrayExtra("reslist"));
        assertEquals(2000, help.getIntExtra("period", 0));
        // Only 200 ms of looper time passes, far less than one help period, yet step 3 has already
        // started another activity carrying the parked action. Step 3 does not wait for the help
        // images to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("open_game", shadowOf(step3).getNextStartedActivity().getStringExtra("action"));
    }

    @Test
    public void phoneAndSimulatorSaveTheirTypeAndOpenThePhoneTutorial() {
        // Index i maps to saved type i + 2, so item_1 is type 2 and item_2 is type 3. Both open
        // step 1 of the phone tutorial in the other package, not step 2 of this one.
        int[] items = {R.id.item_1, R.id.item_2};
        for (int i = 0; i < items.length; i++) {
            // A fresh step 1 for each choice, so the started-activity queue holds only this
            // click's intent.
            ActivityTutorialStep1 step1 = Robolectric.buildActivity(ActivityTutorialStep1.class).setup().get();
            step1.findViewById(items[i]).performClick();
            assertEquals(i + 2, DeviceInfo.getDeviceType(step1));
            assertEquals(i + 2, AppConfig.deviceType);
            Intent next = shadowOf(step1).getNextStartedActivity();
            assertEquals(com.mobile.activity.tutorial.ActivityTutorialStep1.class.getName(),
                    next.getComponent().getClassName());
        }
    }
}

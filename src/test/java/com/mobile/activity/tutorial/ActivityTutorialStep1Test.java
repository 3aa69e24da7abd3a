/*
 * Checks that pressing Next on ActivityTutorialStep1 starts ActivityMotionelf with the four launch
 * values taken from the static AppConfig fields, and that it finishes the tutorial.
 */
package com.mobile.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.config.AppConfig;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone tutorial ends in the main screen with the extras ActivityStart parked. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTutorialStep1Test {

    @Test
    public void nextOpensTheMainScreenWithTheParkedExtras() {
        // The AppConfig launch fields are static and outlive a test, so all four are set before
        // the activity is built. The value -1 differs from the getIntExtra default of 0, so it
        // shows the collection id was really passed on.
        AppConfig.launchGameId = 9;
        AppConfig.launchPkgName = "com.example.game";
        AppConfig.launchCollectionId = -1;
        AppConfig.launchAction = "open_game";
        ActivityTutorialStep1 tutorial = Robolectric.buildActivity(ActivityTutorialStep1.class).setup().get();

        tutorial.findViewById(R.id.btn_next).performClick();

        // getNextStartedActivity hands back the intent the click started. It would be null had
        // Next started nothing, and the test would then fail on getComponent.
        Intent main = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ActivityMotionelf.class.getName(), main.getComponent().getClassName());
        assertEquals(9, main.getIntExtra("gameid", 0));
        assertEquals("com.example.game", main.getStringExtra("pkgname"));
        assertEquals(-1, main.getIntExtra("collectionid", 0));
        assertEquals("open_game", main.getStringExtra("action"));
        assertTrue(tutorial.isFinishing());
    }
}

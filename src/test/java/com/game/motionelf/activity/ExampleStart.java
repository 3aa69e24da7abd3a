/*
 * Runs the app headless from its launcher entry and walks through at most ten screens. The loop
 * alternates between two steps: build the activity named by the current intent, then wait for the
 * next intent it starts. An intent with no component is printed as leaving the app, and the walk
 * then waits for whatever comes next. The server listens on a free port for the whole walk and is
 * stopped in finally, even when a screen throws.
 */
package com.game.motionelf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velraria.support.ApiUrls;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The README's start command. Does the host's part: starts the server stand-in, launches
 * ActivityStart with the launcher intent (optional extras -Dgameid, -Dpkgname, -Dcollectionid,
 * -Daction; -DdeviceType=1|2|3 stands for a type saved by an earlier run), follows the activities
 * the app starts and prints what each screen shows once it has moved on (or settled).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/data"));
        // start(0) returns the port it picked. The host is set before any activity is built, so
        // every request goes to this server.
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // With a saved type in place, the run skips the device choice. A value that is not a
            // number makes Integer.getInteger return null, and unboxing it for putInt then throws.
            if (System.getProperty("deviceType") != null) {
                app.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit()
                        .putInt("DEVICE_TYPE_DETECT", Integer.getInteger("deviceType")).commit();
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, ActivityStart.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extras go in as int, so a non-numeric property fails the same way when
            // intValue is called on null.
            for (String name : new String[] {"gameid", "collectionid"}) {
                if (System.getProperty(name) != null) {
                    intent.putExtra(name, Integer.getInteger(name).intValue());
                }
            }
            for (String name : new String[] {"pkgname", "action"}) {
                if (System.getProperty(name) != null) {
                    intent.putExtra(name, System.getProperty(name));
                }
            }
            // The cap of ten ends a walk in which screens keep starting each other. A null intent,
            // after 6 s with no new start, ends it earlier.
            for (int screen = 0; screen < 10 && intent != null; screen++) {
                if (intent.getComponent() == null) {
                    System.out.println("== (outside the app) " + intent.getAction());
                    intent = waitForNextActivity(app);
                } else {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                    // The next intent is taken before the settling rounds, so the printout shows
                    // the screen after it has started its successor. The 20 rounds give 2 s of
                    // looper time and 400 ms of real time, for delayed posts and server answers.
                    intent = waitForNextActivity(app);
                    for (int i = 0; i < 20; i++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    }
                    print(activity);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper (and the server's answers) for up to 6 s until an activity is started. */
    private static Intent waitForNextActivity(Application app) throws InterruptedException {
        Intent next = shadowOf(app).getNextStartedActivity();
        // 60 rounds of 100 ms make the 6 s of looper time. The 20 ms real sleeps give the server's
        // threads time to answer between rounds. Returns null if nothing was started.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        if (activity.getIntent().getExtras() != null) {
            System.out.println("   extras: " + activity.getIntent().getExtras());
        }
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Prints only TextViews that are shown and not empty, depth first in child order, so
        // hidden or blank labels do not clutter the output.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

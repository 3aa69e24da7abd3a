/*
 * Checks four screens reached from the driver screen. Key detection lights pressed buttons and
 * moves the stick images. The key-mapping test marks touches and reports to the gamepad service by
 * broadcast. The X9 help opens two video pages, and touch detection starts the engine activity in
 * touch test mode. Before each test the main screen's static instance is set through
 * MobileActivityDriverTest.mainScreenUp. lastAction reads the "action" extra of the newest
 * broadcast sent from the application.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.motionelf.TormerenAppActivity;
import com.game.motionelf.R;
import com.tormeren.common.DisplayUtil;
import com.velraria.support.DeviceHelper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The driver screen's test and help screens. */
@RunWith(RobolectricTestRunner.class)
public class MobileTestScreensTest {

    @Before
    public void mainScreenUp() {
        MobileActivityDriverTest.mainScreenUp();
    }

    private static String lastAction() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Throws when nothing has been broadcast yet.
        return sent.get(sent.size() - 1).getStringExtra("action");
    }

    @Test
    public void keyDetectLightsPressedKeysAndMovesTheSticks() {
        mobile_activity_key_detect screen = Robolectric.buildActivity(mobile_activity_key_detect.class).setup().get();
        // The looper is advanced a second before any key, so work the screen posted at start-up
        // has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View a = screen.findViewById(R.id.iv_a);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        // A key's image background switches to color_active on press and back to color_default on
        // release.
        assertEquals(R.drawable.color_active, shadowOf(a.getBackground()).getCreatedFromResId());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
        assertEquals(R.drawable.color_default, shadowOf(a.getBackground()).getCreatedFromResId());
        // back is the key under test here, not a way out
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!screen.isFinishing());

        ImageView left = screen.findViewById(R.id.iv_lj);
        float baseX = left.getX();
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 2f);
        // A single-pointer joystick move with AXIS_X at 2.
        MotionEvent stick = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] {props}, new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_JOYSTICK, 0);
        screen.onGenericMotionEvent(stick);
        // With X at 2 the left stick image moves 132 × DisplayUtil.scale to the right of where it
        // started.
        assertEquals(baseX + 132f * DisplayUtil.scale, left.getX(), 0.01f);
    }

    @Test
    public void keymappingTestMarksFingersAndTellsTheService() {
        // The rotation setting is saved as on before the screen is built.
        DeviceHelper.saveRotaSetting(RuntimeEnvironment.getApplication(), true);
        ActivityController<mobile_activity_keymapping> controller = Robolectric.buildActivity(mobile_activity_keymapping.class).setup();
        mobile_activity_keymapping screen = controller.get();
        // Opening the screen broadcasts start_test_keymapping.
        assertEquals("start_test_keymapping", lastAction());

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0);
        screen.onTouchEvent(down);
        ImageView marker = screen.findViewById(R.id.iv_touch_point1);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // A touch at x 100 puts the first marker at 100 − 20 × scale, and lifting the finger hides
        // it again.
        assertEquals(100f - 20f * DisplayUtil.scale, marker.getX(), 0.01f);
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100f, 100f, 0));
        assertEquals(View.GONE, marker.getVisibility());

        Spinner rotation = screen.findViewById(R.id.sp_rotation);
        rotation.setSelection(2);
        // The spinner's selection callback is posted, so the looper is idled before the broadcast
        // is read. The chosen index 2 travels as pkg_name_extra.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("set_rotation_event", lastAction());
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("pkg_name_extra", -1));

        // Pausing the screen broadcasts end_test_keymapping.
        controller.pause();
        assertEquals("end_test_keymapping", lastAction());
    }

    @Test
    public void helpX9OpensBothVideosAndCloses() {
        mobile_activity_help_x9 screen = Robolectric.buildActivity(mobile_activity_help_x9.class).setup().get();
        screen.x9Button.performClick();
        // The X9 button opens a path ending in id=3 and the X9E button one ending in id=4. Tapping
        // the top layout finishes the screen.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("path").endsWith("a.php?id=3"));
        screen.x9eButton.performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("path").endsWith("a.php?id=4"));
        screen.topLayout.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchDetectStartsTheOverlayTouchTest() {
        mobile_activity_touch_detect screen = Robolectric.buildActivity(mobile_activity_touch_detect.class).setup().get();
        screen.findViewById(R.id.btn_test).performClick();
        Intent test = shadowOf(screen).getNextStartedActivity();
        assertEquals(TormerenAppActivity.class.getName(), test.getComponent().getClassName());
        // The test button starts TormerenAppActivity with TestMode set to "Touch".
        assertEquals("Touch", test.getStringExtra("TestMode"));
    }
}

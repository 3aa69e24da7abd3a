/*
 * Drives the key configuration dialog on a real Robolectric view tree. It binds a motion key,
 * picks rows from the dialog's list after forced layout passes, presses and then holds the up
 * button while idling the main looper, and finally confirms. The steps run in this order because
 * each one reads state left by the one before: the level chosen from a row, the radius text
 * captured before the presses, and the final level read back from the key's mapping after confirm.
 */
package com.android.motionelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyConfigDialogTest {

    /** A motion key's sensitivity steps once per press and repeats while held; the radius label stays. */
    @Test
    public void sensitivityRepeatsWhileHeld() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyConfigDialog dialog = new KeyConfigDialog(app, (WindowManager) app.getSystemService("window"), new Handler());
        dialog.show();
        dialog.refresh();
        ActiveConfig key = new ActiveConfig(app, new ImageView(app), 4, new Handler());
        dialog.bindConfig(key);
        ListView list = dialog.rootView.findViewById(R.id.listview);
        // Measures and lays out the tree at exactly 640 by 720 so the ListView attaches child
        // rows. It must run again after each setSelection, because getChildAt only sees the rows
        // attached by the last layout.
        Runnable layout = () -> {
            dialog.rootView.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            dialog.rootView.layout(0, 0, 640, 720); // the window's layout pass: the rows are attached
        };
        layout.run();
        for (int i = 0; i < 4; i++) { // layout passes ask for the first row again and again
            assertEquals("触屏点击", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text1)).getText().toString());
        }
        list.setSelection(10); // scrolled down
        layout.run();
        // getChildAt indexes attached children, not adapter positions, so position 10 is offset by
        // the first visible position.
        list.performItemClick(list.getChildAt(10 - list.getFirstVisiblePosition()), 10, 10); // "22,90": the radius
        list.setSelection(0);
        layout.run();
        list.performItemClick(list.getChildAt(1), 1, 1); // "21,8192": level 32, the radius hides
        assertEquals(View.GONE, dialog.rootView.findViewById(R.id.layout_radius).getVisibility());
        TextView level = dialog.rootView.findViewById(R.id.tv_value_sensitivity);
        TextView radius = dialog.rootView.findViewById(R.id.tv_value_radius);
        assertEquals("32", level.getText().toString());
        // Captured before any press, so the end of the test can show that stepping the level
        // leaves the radius text unchanged.
        String radiusShown = radius.getText().toString();

        View up = dialog.rootView.findViewById(R.id.btn_up);
        long now = SystemClock.uptimeMillis();
        // Down and up are dispatched back to back with the same event times, so the release comes
        // before any repeat could start.
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("33", level.getText().toString()); // a press is one step

        long start = System.nanoTime();
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Each pass sleeps 20 ms of real time and then runs what the main looper has queued. The
        // loop stops once the level passes 35, and the 300-pass cap bounds the wait at about 6 s.
        for (int i = 0; i < 300 && Integer.parseInt(level.getText().toString()) <= 35; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        int held = Integer.parseInt(level.getText().toString());
        assertTrue(held > 35); // held, it repeats
        assertTrue(System.nanoTime() - start > 500_000_000L); // one hold thread: the 2nd repeat is 600 ms in
        assertEquals(radiusShown, radius.getText().toString());

        dialog.rootView.findViewById(R.id.btn_confirm).performClick();
        assertEquals(21, key.mapping.getCode());
        // The mapping stores the level times 256: level 32 gives 8192, and a hold that ended at 36
        // would give 9216.
        assertEquals(held * 256, key.mapping.getValue());
        dialog.hide(); // ends the hold thread
    }
}

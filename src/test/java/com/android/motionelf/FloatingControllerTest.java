/*
 * Runs the X9 key-mapping editor end to end through the real overlay. The test fakes the app in
 * front, writes the game's cfg, starts the window with X9 on, then drives the editor with touches
 * and clicks in the overlay windows. Each step is checked on the editor's fields or on the cfg
 * text on disk. The helpers find overlay windows by a marker view id and wait on conditions,
 * because dialogs and file writes appear later.
 */
package com.android.motionelf;

import static com.android.motionelf.OverlayTestSupport.GAME;
import static com.android.motionelf.OverlayTestSupport.cfgFile;
import static com.android.motionelf.OverlayTestSupport.inFront;
import static com.android.motionelf.OverlayTestSupport.readCfg;
import static com.android.motionelf.OverlayTestSupport.waitFor;
import static com.android.motionelf.OverlayTestSupport.writeCfg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.game.motionelf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi",
        shadows = {LocalSocketShadows.ShadowSocket.class, LocalSocketShadows.ShadowServerSocket.class})
public class FloatingControllerTest {
    final OverlayTestSupport overlay = new OverlayTestSupport();
    FloatingWindow window;

    @After
    public void tearDown() {
        overlay.stop();
    }

    /** The X9 editor on a TV box: keys, sticks, flags, save to a slot and name it, import, clear, close. */
    @Test
    public void editsTheGamesKeyMapping() throws Exception {
        ShadowBuild.setModel("MiBOX3");
        // Our own app is in front while the window starts, and the game comes in front only after
        // X9 is on.
        inFront("com.game.motionelf");
        writeCfg(GAME + ".x9.cfg", "4,0.8000,0.7000,1,0", "5,0.9000,0.6000,1,0", "242,0.2000,0.7000,0.1500,1,0,5,0");
        window = overlay.start();
        overlay.x9(true);
        inFront(GAME);
        waitFor(() -> window.touchController != null && window.touchController.configFile != null);
        window.touchController.editButton.performClick();
        FloatingController editor = window.gameController;
        // The 5 line gives buttonB and the 242 line the left stick, so this waits until the cfg is
        // in the editor.
        waitFor(() -> editor.buttonB.active && editor.joyLeft.shown);

        tap(editor.buttonA.view);
        pick(R.id.progress_sensitivity, 4); // "27,90": swipe right
        tap(editor.joyLeft.view);
        pick(R.id.btn_plus_sensitivity, 2); // "4,15,0,0": view mode
        assertEquals(27, editor.buttonA.mapping.getCode());
        assertEquals(4, editor.joyLeft.action.getMode());

        editor.advancedButton.performClick();
        editor.advancedLayout.findViewById(R.id.layout_primary).performClick();
        click(R.id.txt_msg, R.id.btn_confirm);
        assertTrue(editor.primaryOn);

        editor.advancedLayout.findViewById(R.id.layout_saveas).performClick();
        // Waits for the slot dialog by btn_save1, then picks the second slot, which saves to
        // <game>.1.x9.cfg.
        click(R.id.btn_save1, R.id.btn_save2);
        // The confirm button is in the same dialog, which is found again by btn_save1.
        click(R.id.btn_save1, R.id.btn_confirm);
        ((EditText) shown(R.id.txt_enter_name).findViewById(R.id.txt_enter_name)).setText("Mine");
        click(R.id.txt_enter_name, R.id.btn_confirm);
        // The key line gets the chosen action's label, the stick line gets its new mode and label,
        // and the flags follow.
        String saved = "4,0.8000,0.7000,27,90,右划屏\n5,0.9000,0.6000,1,0\n242,0.2000,0.7000,0.1500,4,15,0,0,视角模式\n230,1\n232,0\n231,0\n";
        assertEquals(saved, readCfg(cfgFile(GAME + ".1.x9.cfg")));
        assertEquals(saved, readCfg(cfgFile(GAME + ".x9.cfg")));
        assertTrue(window.getSharedPreferences("CFGList", 0).getString(GAME + "_local", "").contains("Mine"));

        editor.activeCfgButton.performClick();
        ListView list = editor.configListDialog.listView;
        // Row 1 is the first server entry; once confirmed, its file replaces the main cfg and a
        // copy is kept as <game>_roadracer.race.cfg.
        waitFor(() -> list.getAdapter().getCount() == 3); // the slot, then the server's two
        list.performItemClick(null, 1, 1);
        click(R.id.txt_no_desc, R.id.btn_confirm);
        String race = readCfg(new java.io.File("stubs/data/files/configs/roadracer.race.cfg"));
        waitFor(() -> race.equals(read(cfgFile(GAME + ".x9.cfg"))));
        waitFor(() -> OverlayTestSupport.onScreen("下载成功"));
        assertTrue(cfgFile(GAME + "_roadracer.race.cfg").exists());

        editor.cleanCfgButton.performClick();
        // Clearing leaves only the three flag lines, all off.
        waitFor(() -> "230,0\n232,0\n231,0\n".equals(read(cfgFile(GAME + ".x9.cfg"))));

        editor.closeButton.performClick();
        click(R.id.txt_msg, R.id.btn_confirm);
        // Closing writes the flags in another order, 230, 231, 232, and the events are emptied
        // because nothing is mapped.
        waitFor(() -> "230,0\n231,0\n232,0\n".equals(read(cfgFile(GAME + ".x9.cfg"))));
        waitFor(() -> RemoteSensorListener.instance.events.isEmpty());
    }

    // Returns null on any read error, so polls keep waiting while the file is missing.
    private static String read(java.io.File file) {
        try {
            return readCfg(file);
        } catch (Exception e) {
            return null;
        }
    }

    // A down and an up at (5, 5) with one timestamp make a tap, followed by a waitFor whose
    // condition holds at once.
    private static void tap(View view) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> true);
    }

    /** Picks a row of the shown list dialog and confirms it. */
    private void pick(int marker, int row) throws Exception {
        // The row view comes from the adapter, not from the list's children.
        ListView list = shown(marker).findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        click(marker, R.id.btn_confirm);
        waitFor(() -> shown(marker) == null);
    }

    private void click(int marker, int button) throws Exception {
        // Waits for the dialog that holds the marker, then clicks the button inside that same
        // window.
        waitFor(() -> shown(marker) != null);
        shown(marker).findViewById(button).performClick();
        waitFor(() -> true);
    }

    /** The overlay window on screen that holds the marker view, or null. */
    private View shown(int marker) {
        for (View view : OverlayTestSupport.windows()) {
            // Hidden windows are skipped, so a dismissed dialog counts as gone.
            if (view.getVisibility() == View.VISIBLE && view.findViewById(marker) != null) {
                return view;
            }
        }
        return null;
    }
}

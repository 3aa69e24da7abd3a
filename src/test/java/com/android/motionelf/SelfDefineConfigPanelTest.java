/*
 * Checks the custom stick panel's confirm and mode choice against a draggable stick shown at fixed
 * screen fractions on a 1280 by 720 screen. panelFor resets the stick modes, builds and shows the
 * panel, then binds the stick, so every row click and confirm afterwards edits that stick's action
 * and offset.
 */
package com.android.motionelf;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.game.motionelf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfDefineConfigPanelTest {
    final Application app = RuntimeEnvironment.getApplication();

    private SelfDefineConfigPanel panelFor(DraggableImageController stick) {
        AppConfig.modeItems.clear(); // the stick modes as a new process builds them
        SelfDefineConfigPanel panel = new SelfDefineConfigPanel(app, (WindowManager) app.getSystemService("window"), new Handler());
        panel.createView();
        panel.show();
        panel.bind(stick);
        return panel;
    }

    private DraggableImageController stick(String mode) {
        DraggableImageController stick = new DraggableImageController(app, new ImageView(app), new Handler());
        // Mode strings read as mode, first param, second param, then a fourth field: "4,20,0,0" is
        // mode 4 with first param 20, and "1,0,7,0" has second param 7, as the first test asserts.
        stick.show(0.2f, 0.7f, 0.15f, mode, 1280, 720);
        return stick;
    }

    /** Confirming keeps the stick's own sensitivity: the second param in stick mode, the first in view mode. */
    @Test
    public void confirmKeepsTheSticksValues() {
        DraggableImageController joystick = stick("1,0,7,0");
        panelFor(joystick).rootView.findViewById(R.id.btn_confirm).performClick();
        assertEquals(7, joystick.action.getSecondParam());

        DraggableImageController view = stick("4,20,0,0");
        panelFor(view).rootView.findViewById(R.id.btn_confirm).performClick();
        assertEquals(20, view.action.getFirstParam());
        assertEquals(4, view.action.getMode());
    }

    /** Choosing a mode without a radius (key mode) puts the radius back; swipe mode keeps it. */
    @Test
    public void modesWithoutRadiusResetIt() {
        DraggableImageController joystick = stick("1,0,5,0");
        SelfDefineConfigPanel panel = panelFor(joystick);
        ListView list = panel.rootView.findViewById(R.id.listview);
        joystick.zoomIn();
        // The zoomed offset is the baseline: choosing swipe must leave it as it is, and choosing
        // key must replace it.
        float zoomed = joystick.getOffset();

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // "3,...": swipe
        assertEquals(zoomed, joystick.getOffset(), 0.01f);
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4); // "2,...": key
        // The default radius is a fraction of screen height, so the expected offset is that
        // fraction times AppConfig.screenHeight.
        assertEquals(DraggableImageController.DEFAULT_RADIUS * AppConfig.screenHeight, joystick.getOffset(), 0.01f);
    }
}

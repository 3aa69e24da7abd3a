/*
 * Side-menu device page built on showPage. Its action button hands driver setup to the main
 * screen, and back closes the page.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

import com.app.config.DriverState;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;

/**
 * Device page of the side menu on TV boxes: the driver's state, and the way to install it.
 */
public class ActivityDevice extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The driver value is formatted into the text once, in onCreate, so the page does not
        // change while it stays open.
        showPage(R.string.title_device, getString(R.string.content_device, DriverState.driver), R.string.str_driver_setup, this);
    }

    @Override
    public void onClick(View v) {
        // Without a current main screen, the action does nothing and the page stays open.
        if (v.getId() == R.id.btn_action && ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().openDriverActivity();
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}

/*
 * Shows a titled text page with one action button through showPage, and clicks come back to
 * onClick. The action button opens the driver check, and the prompt closes whatever was clicked.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.tormeren.help.AcitivityDriverDetect;

/**
 * Prompt over the main screen that leads to the driver check.
 */
public class ActivityMaskDriverDetect extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.title_driver_detect, getText(R.string.content_driver_detect), R.string.str_driver_detect, this);
    }

    @Override
    public void onClick(View v) {
        // Any other id only closes.
        if (v.getId() == R.id.btn_action) {
            startActivity(new Intent(this, AcitivityDriverDetect.class));
        }
        finish();
    }
}

/*
 * Side-menu function page with its own layout rather than showPage. The text field starts from the
 * main screen's function setting, and the buttons pass save, clear-and-restart and exit to that
 * main screen. Every click then closes the page.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;

/**
 * Function settings of the side menu: the function setting the floating service reads, clearing
 * the app's data with a restart, and leaving the app.
 */
public class ActivityFunction extends ActivityBase implements View.OnClickListener {
    /**
     * Set in onCreate and read again when save is clicked.
     */
    EditText settingView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        settingView = (EditText) findViewById(R.id.et_setting);
        // Without a main screen, the field stays empty.
        if (ActivityMotionelf.getInstance() != null) {
            settingView.setText(ActivityMotionelf.getInstance().getFunctionSetting());
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ActivityMotionelf main = ActivityMotionelf.getInstance();
        // Each action needs a current main screen; without one, the click only closes the page.
        if (main != null && v.getId() == R.id.btn_save) {
            main.saveFunctionSetting(settingView.getText().toString());
        } else if (main != null && v.getId() == R.id.btn_clear) {
            main.clearDataAndRestart();
        } else if (main != null && v.getId() == R.id.btn_exit) {
            main.exitApp(true);
        }
        // Reached for every button, back and save included, so saving also leaves the page.
        finish();
    }
}

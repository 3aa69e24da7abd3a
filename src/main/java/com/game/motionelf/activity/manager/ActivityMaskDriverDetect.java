package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
        setContentView(R.layout.activity_manager_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_driver_detect);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.content_driver_detect);
        TextView action = (TextView) findViewById(R.id.btn_action);
        action.setText(R.string.str_driver_detect);
        action.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            startActivity(new Intent(this, AcitivityDriverDetect.class));
        }
        finish();
    }
}

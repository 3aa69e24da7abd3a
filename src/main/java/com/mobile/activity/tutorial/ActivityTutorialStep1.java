/*
 * Shows the first tutorial layout, which has a single next button. The activity is its own click
 * listener, so any view wired to it starts ActivityMotionelf and closes the tutorial.
 */
package com.mobile.activity.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.config.AppConfig;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;

/**
 * The phone's first steps. Next opens the main screen with the launch extras that ActivityStart
 * parked in AppConfig.
 */
public class ActivityTutorialStep1 extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_tutorial_step1);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ActivityMotionelf.class);
        // The four extras are read from the static AppConfig fields at click time, so they carry
        // whatever values those fields hold at that moment.
        intent.putExtra("gameid", AppConfig.launchGameId);
        intent.putExtra("pkgname", AppConfig.launchPkgName);
        intent.putExtra("collectionid", AppConfig.launchCollectionId);
        intent.putExtra("action", AppConfig.launchAction);
        startActivity(intent);
        // finish removes the tutorial from the back stack, so pressing back on the main screen
        // does not return to it.
        finish();
    }
}

/*
 * Third tutorial screen, with show and next buttons that share StepThreeClickListener.
 * openHelpImage starts ActivityHelpImage with a list of drawable resources and a period.
 * openMotionelf forwards the launch values that ActivityStart.openTutorial saved in AppConfig,
 * then ends the tutorial. Back launches Step2 again, as earlier steps finish themselves.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.app.config.AppConfig;
import com.velraria.support.ViewTools;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityHelpImage;

public class ActivityTutorialStep3 extends ActivityBase {
    TVButton showButton = null;
    TVButton nextButton = null;
    public View.OnClickListener buttonClickListener = new StepThreeClickListener(this);

    /**
     * Opens the help image with period 2000 at once, then posts DelayedHelpTask 200 ms later on a
     * new handler bound to the current thread.
     */
    final void startDelayedHelp() {
        this.openHelpImage(2000);
        new Handler().postDelayed(new DelayedHelpTask(this), 200);
    }

    public void goToStep2() {
        Intent intent = new Intent(this, ActivityTutorialStep2.class);
        startActivity(intent);
        finish();
    }

    public void openHelpImage(int interval) {
        Intent intent = new Intent(this, ActivityHelpImage.class);
        // The list holds one drawable, and ActivityHelpImage reads it with the period under the
        // keys "reslist" and "period".
        int[] reslist = new int[] {
                R.drawable.app_logo
        };
        intent.putExtra("reslist", reslist);
        intent.putExtra("period", interval);
        startActivity(intent);
    }

    public void openMotionelf() {
        Intent intent = new Intent(this, ActivityMotionelf.class);
        // These are the AppConfig values that ActivityStart.openTutorial read from its launch
        // intent.
        intent.putExtra("gameid", AppConfig.launchGameId);
        intent.putExtra("pkgname", AppConfig.launchPkgName);
        intent.putExtra("collectionid", AppConfig.launchCollectionId);
        intent.putExtra("action", AppConfig.launchAction);
        startActivity(intent);
        // Finishing here closes the last tutorial screen once the main activity starts.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_step3);
        this.showButton = (TVButton) findViewById(R.id.tn_show);
        this.nextButton = (TVButton) findViewById(R.id.tn_next);
        this.showButton.setOnClickListener(this.buttonClickListener);
        this.nextButton.setOnClickListener(this.buttonClickListener);
        ViewTools.requestInitialFocus(this.showButton);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent evt) {
        if (code == KeyEvent.KEYCODE_BACK) {
            goToStep2();
            return true;
        }

        if (code == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(code, evt);
    }
}

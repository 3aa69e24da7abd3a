/*
 * Second tutorial screen, with a show button and a next button that share StepTwoClickListener,
 * and focus starting on the show button. Back launches Step1 again and finishes, because Step1
 * finished itself when it opened this screen. Menu is consumed.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velraria.support.ViewTools;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;

public class ActivityTutorialStep2 extends ActivityBase {
    TVButton showButton = null;
    TVButton nextButton = null;
    public View.OnClickListener buttonClickListener = new StepTwoClickListener(this);

    public void goToStep1() {
        Intent intent = new Intent(this, ActivityTutorialStep1.class);
        startActivity(intent);
        // Finishing keeps only one tutorial step on the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_step2);
        this.showButton = (TVButton) findViewById(R.id.tn_show);
        this.nextButton = (TVButton) findViewById(R.id.tn_next);
        this.showButton.setOnClickListener(this.buttonClickListener);
        this.nextButton.setOnClickListener(this.buttonClickListener);
        ViewTools.requestInitialFocus(this.showButton);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent evt) {
        if (code == KeyEvent.KEYCODE_BACK) {
            goToStep1();
            return true;
        }

        if (code == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(code, evt);
    }
}

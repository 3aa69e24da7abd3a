/*
 * Side-menu page built from ActivityBase's plain page, with no action button.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * Page of the side menu about buying a gamepad.
 */
public class ActivityBuyHandle extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action 0 hides the action button, so the only click left is back, which finishes the
        // page.
        showPage(R.string.title_buy_handle, getText(R.string.content_buy_handle), 0, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

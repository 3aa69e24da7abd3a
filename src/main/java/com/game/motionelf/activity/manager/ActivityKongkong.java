/*
 * Shows a fixed text page through showPage, passing 0 as the action text id. Any click the page
 * reports closes the activity.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * Kongkong page of the side menu.
 */
public class ActivityKongkong extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.title_kongkong, getText(R.string.content_kongkong), 0, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

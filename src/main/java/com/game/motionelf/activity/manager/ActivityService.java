/*
 * Text page with a tutorial-video button. The video opens through the main screen's running
 * instance. When that instance is null the click is ignored and this page stays open.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;

/**
 * Service page of the side menu: how to get help, with the tutorial video.
 */
public class ActivityService extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.title_service, getText(R.string.content_service), R.string.str_tutorial_video, this);
    }

    @Override
    public void onClick(View v) {
        // The action button never closes this page; only back does.
        if (v.getId() == R.id.btn_action && ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().openTutorialVideo();
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}

/*
 * Opens a page with the video title, text and a play button, and handles its clicks itself: play
 * asks the running main activity to open the tutorial video, back closes the page.
 */
package com.tormeren.video.activity;

import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;

/**
 * Cover of the video section of the side menu: plays the tutorial video.
 */
public class VideoCoverActivity extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.title_video, getText(R.string.content_video), R.string.str_play, this);
    }

    @Override
    public void onClick(View v) {
        // With no ActivityMotionelf instance, a play click does nothing.
        if (v.getId() == R.id.btn_action && ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().openTutorialVideo();
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}

package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
        setContentView(R.layout.activity_manager_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_service);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.content_service);
        TextView action = (TextView) findViewById(R.id.btn_action);
        action.setText(R.string.str_tutorial_video);
        action.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action && ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().openTutorialVideo();
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}

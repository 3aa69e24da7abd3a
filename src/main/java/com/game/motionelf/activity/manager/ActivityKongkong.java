package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * Kongkong page of the side menu.
 */
public class ActivityKongkong extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_kongkong);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.content_kongkong);
        findViewById(R.id.btn_action).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

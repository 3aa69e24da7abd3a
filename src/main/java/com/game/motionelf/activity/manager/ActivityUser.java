package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.activity.ActivityBase;
import com.velraria.support.DeviceHelper;

/**
 * User page of the side menu: the account the game hall uses, and its forum messages.
 */
public class ActivityUser extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_user);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.content_user, AccountManager.getInstance().getUserId()));
        TextView action = (TextView) findViewById(R.id.btn_action);
        action.setText(R.string.str_messages);
        action.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            DeviceHelper.openMessageCenter(this);
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}

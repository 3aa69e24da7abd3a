/*
 * Text page that fills the account's user id into its content and offers a messages button. The
 * action button opens the message centre and keeps this page open; back closes it.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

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
        // The user id is formatted into content_user, so that string needs a matching format
        // placeholder.
        showPage(R.string.title_user, getString(R.string.content_user, AccountManager.getInstance().getUserId()), R.string.str_messages, this);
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

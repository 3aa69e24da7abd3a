/*
 * First tutorial screen, where the user picks a device: TV, phone or simulator. The three items
 * share one touch listener and one click listener, get their icon and label by index, and focus
 * starts on the TV item. selectTv saves type 1 to shared preferences and to AppConfig.deviceType,
 * shows a toast, then goToNextStep opens Step2 for deviceType 1 or the mobile tutorial for any
 * other value. showConfirmDialog asks a yes/no question through listener objects built from this
 * activity. Back closes the screen and Menu is consumed.
 */
package com.game.motionelf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.config.AppConfig;
import com.velraria.support.ViewTools;
import com.tormeren.common.TVRelativeLayout;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

public class ActivityTutorialStep1 extends ActivityBase
{
    TVTextView titleView = null;
    TVRelativeLayout tvItem = null;
    TVRelativeLayout phoneItem = null;
    TVRelativeLayout simulatorItem = null;
    public View.OnTouchListener itemTouchListener = new DeviceItemTouchListener(this);
    public View.OnClickListener itemClickListener = new DeviceItemClickListener(this);

    final void saveDeviceType(int type) {
        // The preferences file "APP_MANAGE_SHARE" holds the choice under "DEVICE_TYPE_DETECT".
        // commit writes synchronously and its boolean result is ignored.
        SharedPreferences pref = getSharedPreferences("APP_MANAGE_SHARE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("DEVICE_TYPE_DETECT", type);
        editor.commit();
    }

    private void initViews() {
        this.titleView = (TVTextView) findViewById(R.id.tv_title);
        this.tvItem = (TVRelativeLayout) findViewById(R.id.item_0);
        this.phoneItem = (TVRelativeLayout) findViewById(R.id.item_1);
        this.simulatorItem = (TVRelativeLayout) findViewById(R.id.item_2);
        this.tvItem.setOnTouchListener(this.itemTouchListener);
        this.phoneItem.setOnTouchListener(this.itemTouchListener);
        this.simulatorItem.setOnTouchListener(this.itemTouchListener);
        this.tvItem.setOnClickListener(this.itemClickListener);
        this.phoneItem.setOnClickListener(this.itemClickListener);
        this.simulatorItem.setOnClickListener(this.itemClickListener);
        // Indexes 0, 1 and 2 select the TV, phone and simulator branches in bindItem, so each must
        // match the layout item it is paired with.
        bindItem(this.tvItem, 0);
        bindItem(this.phoneItem, 1);
        bindItem(this.simulatorItem, 2);
        ViewTools.requestInitialFocus(this.tvItem);
    }

    public void showConfirmDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.app_name).setMessage(R.string.tutorial_tv_confirm)
                .setPositiveButton(R.string.str_button_yes, new ConfirmYesListener(this))
                .setNegativeButton(R.string.str_button_no, new ConfirmNoListener(this)).show();
    }

    public void onSkip() {
    }

    /**
     * An index outside 0 to 2 leaves the icon and name as the layout defines them.
     */
    public void bindItem(TVRelativeLayout item, int index) {
        ImageView iconView = (ImageView) item.findViewById(R.id.iv_icon);
        TVTextView nameView = (TVTextView) item.findViewById(R.id.tv_name);

        if (index == 0) {
            iconView.setBackgroundResource(R.drawable.device_selection_tv);
            nameView.setText(getResources().getString(R.string.name_device_selection_tv));
        } else if (index == 1) {
            iconView.setBackgroundResource(R.drawable.device_selection_phone);
            nameView.setText(getResources().getString(R.string.name_device_selection_phone));
        } else if (index == 2) {
            iconView.setBackgroundResource(R.drawable.device_selection_simulator);
            nameView.setText(getResources().getString(R.string.name_device_selection_simulator));
        }
    }

    /**
     * The saved type and deviceType must agree, since goToNextStep branches on deviceType.
     */
    public void selectTv() {
        saveDeviceType(1);
        AppConfig.deviceType = 1;

        Context con = this;
        String str = getResources().getString(R.string.toast_device_selection_tv);
        // The long toast is shown before goToNextStep finishes this activity.
        Toast.makeText(con, str, Toast.LENGTH_LONG).show();

        goToNextStep();
    }

    public void goToNextStep() {
        // Any deviceType other than 1, such as 2, 3 or a value never set, leads to the mobile
        // tutorial.
        if (AppConfig.deviceType == 1) {
            Intent intent = new Intent(this, ActivityTutorialStep2.class);
            startActivity(intent);
            // Finishing removes this step from the back stack, which is why Step2 launches it
            // again on Back.
            finish();
        } else {
            Intent intent = new Intent(this, com.mobile.activity.tutorial.ActivityTutorialStep1.class);
            startActivity(intent);
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_step1);
        initViews();
    }

    public boolean onKeyDown(int code, KeyEvent evt) {
        // Back ends the tutorial here without saving a device type.
        if (code == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (code == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(code, evt);
    }
}

/*
 * Launch screen that stores display metrics, reads the launch extras (game id, package name,
 * collection id, action), shows the logo, starts login and then routes by the device type that
 * DeviceInfo reports. Mode 0 copies the extras into AppConfig and opens the tutorial. If an
 * ActivityMotionelf instance already exists, the extras are forwarded to it and this screen
 * finishes. Otherwise two delayed tasks are posted, at 300 ms and 5000 ms. A start report runs on
 * its own thread, and the Back and Menu keys are swallowed.
 */
package com.game.motionelf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.config.AppConfig;
import com.velraria.support.ImageUtils;
import com.tormeren.app.uri.DeviceInfo;
import com.tormeren.common.DisplayUtil;
import com.tormeren.login.util.LoginManager;
import com.game.motionelf.R;
import com.game.motionelf.data.AppState;

public class ActivityStart extends Activity {
    ImageView bgImage = null;
    View splashView = null;
    WindowManager windowManager = null;
    private int gameId = -1;
    private String pkgName = null;
    private int collectionId = -1;
    private String action = null;

    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The metrics are stored in DisplayUtil first thing in onCreate, before the layout is set.
        DisplayUtil.setDisplayMetrics(metrics);
    }

    public void reportStart() {
        new Thread(new StartReportTask(this)).start();
    }

    public void startLogin() {
        LoginManager.getInstance().setContext(this);
        LoginManager.getInstance().login();
    }

    public void checkDeviceMode() {
        int mode = DeviceInfo.getDeviceType(this);
        // Only modes 1 to 3 set deviceType. Other values leave it as it was.
        if (mode == 1) {
            AppConfig.deviceType = 1;
        } else if (mode == 2) {
            AppConfig.deviceType = 2;
        } else if (mode == 3) {
            AppConfig.deviceType = 3;
        }

        // Mode 0 sets no deviceType above and goes straight to the tutorial, skipping the
        // Motionelf check and the delayed tasks.
        if (mode == 0) {
            openTutorial();
            return;
        }

        if (ActivityMotionelf.getInstance() != null) {
            openMotionelf();
            finish();
            return;
        }

        // Both tasks are posted on new handlers bound to the current thread's looper, one at 300
        // ms and one at 5000 ms.
        new Handler().postDelayed(new DelayedOpenTask(this), 300);
        new Handler().postDelayed(new DelayedFallbackTask(this), 5000);
    }

    /**
     * Returns true when any of the three fields differs from its default, and action is not
     * considered. For example, gameid absent (-1), pkgname "" and collectionid 5 gives true
     * through the third check.
     */
    public boolean hasExtraData() {
        if (this.gameId != -1) {
            return true;
        }
        // A null pkgname and an empty one both count as no value.
        if (this.pkgName != null && !this.pkgName.equals("")) {
            return true;
        }
        if (this.collectionId != -1) {
            return true;
        }
        return false;
    }

    public void readIntentExtras() {
        Intent intent = this.getIntent();
        // An absent extra reads as -1, and an absent string extra reads as null.
        this.gameId = intent.getIntExtra("gameid", -1);
        this.pkgName = intent.getStringExtra("pkgname");
        this.collectionId = intent.getIntExtra("collectionid", -1);
        this.action = intent.getStringExtra("action");

        if (AppConfig.debug) {
            Log.e("getExtraData", this.action != null ? this.action : "null");
        }

        // The result is published in AppState.hasLaunchExtras for other screens to read.
        AppState.hasLaunchExtras = this.hasExtraData();
    }

    public void openMotionelf() {
        Intent intent = new Intent(this, ActivityMotionelf.class);

        // All four values are forwarded even when they hold defaults, so the receiver sees -1 or
        // null for absent extras.
        intent.putExtra("gameid", this.gameId);
        intent.putExtra("pkgname", this.pkgName);
        intent.putExtra("collectionid", this.collectionId);
        intent.putExtra("action", this.action);

        startActivity(intent);

        if (AppConfig.debug) {
            Log.e("showMotionelf", this.action != null ? this.action : "null");
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.windowManager != null) {
        }
    }

    public void openTutorial() {
        // Reads the extras again from the intent, giving the same values as readIntentExtras, and
        // saves them in AppConfig so ActivityTutorialStep3.openMotionelf can forward them later.
        Intent incomingIntent = this.getIntent();
        AppConfig.launchGameId = incomingIntent.getIntExtra("gameid", -1);
        AppConfig.launchPkgName = incomingIntent.getStringExtra("pkgname");
        AppConfig.launchCollectionId = incomingIntent.getIntExtra("collectionid", -1);
        AppConfig.launchAction = incomingIntent.getStringExtra("action");
        Intent intent = new Intent(this, ActivityTutorialStep1.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack once the tutorial opens.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initDisplayMetrics();
        // Extras must be read before checkDeviceMode, because openMotionelf forwards the fields
        // this call sets.
        this.readIntentExtras();

        if (AppConfig.debug) {
            Log.e("ActivityStart", "onCreate");
        }

        setContentView(R.layout.m_help_image);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bgImage.setImageBitmap(ImageUtils.readBitmap(this, R.drawable.app_logo));

        // The order is login, then routing, then report, and routing may finish this activity
        // before the report thread starts.
        startLogin();
        checkDeviceMode();
        this.reportStart();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent evt) {
        // Returning true consumes Back and Menu, so neither does anything on this screen.
        if (code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(code, evt);
    }
}

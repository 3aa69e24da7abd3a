/*
 * Activity that signs in automatically. onCreate sets the display metrics and the layout, and
 * initViews loads the saved credentials. With a saved username it shows the name and starts a
 * one-second repeating timer; without one it hides the panel and runs a start task after one
 * second. Network replies reach the listener objects built in the constructor and are decoded into
 * integer codes posted to messageHandler. The loading overlay and the auto-login panel are
 * switched together, and the timer is cancelled on both exit paths, goToLogin and finish.
 */
package com.tormeren.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tormeren.login.common.DisplayConfig;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.tormeren.login.util.LoginManager;
import com.tormeren.login.util.ResourceLookup;
import com.tormeren.login.util.ViewUtil;
import com.tormeren.login.widget.LoadingOverlay;
import com.game.motionelf.ApplicationApp;

import java.util.Timer;

import org.json.JSONObject;

public class TormerenAutoLogin extends TormerenBase {

    TVButton changeAccountButton = null;
    private TVTextView mobileText = null;
    private ImageView accountIcon = null;
    private View rootLayout = null;
    private String fzid = "";
    View autoLayout = null;
    public Handler countdownHandler;
    String username = "";
    String password = "";
    /**
     * Kept non-negative by clampCountdown, which initViews calls before the timer can start.
     */
    int countdown = 2;
    /**
     * Null whenever no timer is running. startUpdateTimer relies on this to avoid scheduling
     * twice, and cancelUpdateTimer relies on it to avoid cancelling twice.
     */
    private Timer updateTimer = null;
    public View.OnClickListener clickListener;
    Response.Listener<JSONObject> randomIdListener;
    Response.ErrorListener randomIdErrorListener;
    Response.Listener<JSONObject> resultListener;
    Response.ErrorListener resultErrorListener;
    private Handler messageHandler;
    public LoadingOverlay loadingOverlay = null;
    private Handler loadingHandler;

    /**
     * Each callback object holds a back-reference to this activity, so each is created once per
     * instance and reused for every request.
     */
    public TormerenAutoLogin() {
        this.countdownHandler = new AutoLoginCountdownHandler(this);
        this.clickListener = new AutoLoginClickListener(this);
        this.randomIdListener = new AutoLoginRandomIdListener(this);
        this.randomIdErrorListener = new AutoLoginRandomIdErrorListener(this);
        this.resultListener = new AutoLoginResultListener(this);
        this.resultErrorListener = new AutoLoginResultErrorListener(this);
        this.messageHandler = new AutoLoginMessageHandler(this);
        this.loadingHandler = new AutoLoginLoadingHandler(this);
    }

    /**
     * Shows or hides the overlay and keeps the panel opposite to it: INVISIBLE while loading and
     * VISIBLE afterwards. A panel that is GONE is left untouched in both directions.
     */
    void setLoadingVisible(boolean loading) {
        if (loading) {
            showLoading();
            if (autoLayout.getVisibility() != View.GONE) {
                autoLayout.setVisibility(View.INVISIBLE);
                return;
            }
            return;
        }
        hideLoading();
        if (autoLayout.getVisibility() != View.GONE) {
            autoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendRandomIdRequest(String url) {
        // Queues the request asynchronously; its JSON arrives later through randomIdListener or
        // randomIdErrorListener.
        ApplicationApp.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, this.randomIdListener, this.randomIdErrorListener));
    }

    /**
     * Shows the overlay before queuing, so the panel is hidden while the request is in flight; the
     * reply reaches handleLoginResponse through resultListener.
     */
    final void startLogin(String user, String pass) {
        setLoadingVisible(true);
        sendLoginRequest(LoginManager.getInstance().buildLoginUrl(user, pass));
    }

    private void sendLoginRequest(String url) {
        ApplicationApp.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, this.resultListener, this.resultErrorListener));
    }

    /**
     * Called in onCreate before the layout is set, so DisplayConfig holds the screen metrics by
     * the time the views are inflated.
     */
    private void initDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayConfig.init(dm);
    }

    /**
     * Used when no username is saved: the server is asked for a random account, and the reply goes
     * to randomIdListener.
     */
    final void startAutoLogin() {
        setLoadingVisible(true);
        sendRandomIdRequest(LoginManager.getInstance().buildRandomIdUrl());
    }

    /**
     * Views are looked up first, because initLoadingOverlay needs rootLayout and setLoadingVisible
     * needs both the overlay and autoLayout.
     */
    public void initViews() {
        this.rootLayout = findViewById(ResourceLookup.getViewId(this, "layout_root"));
        this.autoLayout = findViewById(ResourceLookup.getViewId(this, "layout_auto"));
        this.changeAccountButton = (TVButton) findViewById(ResourceLookup.getViewId(this, "btn_change_account"));
        this.changeAccountButton.setOnClickListener(this.clickListener);
        this.mobileText = (TVTextView) findViewById(ResourceLookup.getViewId(this, "tv_mobile"));
        this.accountIcon = (ImageView) findViewById(ResourceLookup.getViewId(this, "iv_account"));
        initLoadingOverlay();
        ViewUtil.setPressedState(this.changeAccountButton, true);
        this.username = LoginManager.getInstance().getSavedUsername();
        this.password = LoginManager.getInstance().getSavedPassword();
        // Clamping runs before startUpdateTimer, so the timer tasks start from a non-negative
        // count.
        clampCountdown();
        this.accountIcon.setBackgroundResource(ResourceLookup.getDrawableId(this, "tormeren_mobile"));
        // With a saved username, the random-id request is skipped. Otherwise AutoLoginStartTask is
        // posted to run once, 1000 ms later, on the looper of the thread running initViews.
        if (!this.username.equals("")) {
            this.mobileText.setText(this.username);
            startUpdateTimer();
            return;
        }
        this.autoLayout.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new AutoLoginStartTask(this), 1000);
    }

    /**
     * Decodes a random-id reply. With err 0 and action random_id, it stores username, password and
     * fzid, and posts 10 only when both credentials are non-empty. A nonzero err is posted as its
     * own code, for example {"err":3} posts 3. Any other action, or empty credentials, posts
     * nothing. A missing key throws a JSONException, which is printed and swallowed, so no message
     * is posted.
     */
    public void handleRandomIdResponse(JSONObject response) {
        try {
            int errorCode = response.getInt("err");
            if (errorCode == 0) {
                if (response.getString("action").equals("random_id")) {
                    this.username = response.getString("username");
                    this.password = response.getString("password");
                    this.fzid = response.getString("fzid");
                    if (!this.username.equals("") && !this.password.equals("")) {
                        this.messageHandler.sendEmptyMessage(10);
                    }
                }
            } else {
                this.messageHandler.sendEmptyMessage(errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check keeps repeated calls from scheduling a second timer. AutoLoginCountdownTask
     * runs on the Timer's own background thread, first after 1000 ms and then every 1000 ms.
     */
    public void startUpdateTimer() {
        if (this.updateTimer == null) {
            this.updateTimer = new Timer("TIMER_UPDATE_DL");
            this.updateTimer.scheduleAtFixedRate(new AutoLoginCountdownTask(this), 1000, 1000);
        }
    }

    /**
     * Same decoding as handleRandomIdResponse, but for the login reply: err 0 with action
     * user_login posts 0, a nonzero err posts itself, and parse errors post nothing.
     */
    public void handleLoginResponse(JSONObject response) {
        try {
            int errorCode = response.getInt("err");
            if (errorCode == 0) {
                if (response.getString("action").equals("user_login")) {
                    this.messageHandler.sendEmptyMessage(0);
                }
            } else {
                this.messageHandler.sendEmptyMessage(errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting to null lets a later startUpdateTimer create a fresh Timer, since a cancelled
     * java.util.Timer cannot schedule again.
     */
    public void cancelUpdateTimer() {
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
    }

    public void clampCountdown() {
        if (this.countdown < 0) {
            this.countdown = 0;
        }
    }

    /**
     * Cancels the timer first so no further ticks are scheduled, then opens TormerenLogin and
     * closes this screen.
     */
    public void goToLogin() {
        cancelUpdateTimer();
        this.autoLayout.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, TormerenLogin.class));
        finish();
    }

    /**
     * Network and server failures are told apart only by the code messageHandler receives: 400
     * here, 500 from showServerError.
     */
    public void showNetworkError() {
        this.messageHandler.sendEmptyMessage(400);
    }

    /**
     * Cancelling here too covers exits that skip goToLogin; cancelUpdateTimer does nothing when no
     * timer exists.
     */
    @Override
    public void finish() {
        super.finish();
        cancelUpdateTimer();
    }

    public void showServerError() {
        this.messageHandler.sendEmptyMessage(500);
    }

    /**
     * Needs rootLayout, so it is called from initViews after that view is found.
     */
    public void initLoadingOverlay() {
        this.loadingOverlay = new LoadingOverlay(this, this.rootLayout, this.loadingHandler);
    }

    public void showLoading() {
        this.loadingOverlay.show();
    }

    public void hideLoading() {
        this.loadingOverlay.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDisplayMetrics();
        setContentView(ResourceLookup.getLayoutId(this, "tormeren_auto_login"));
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back is swallowed during auto login
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

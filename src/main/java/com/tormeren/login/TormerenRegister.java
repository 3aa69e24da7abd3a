/*
 * Activity for three two-step phone flows, chosen by the type extra: 0 registers, 1 binds a phone
 * and 2 resets a password. onCreate reads type and mobile and inflates the bind layout for type 1
 * or the register layout otherwise; initViews then sets the title and prefills the number. Step
 * one requests a code, and step two submits mobile, password and code. Each step builds a URL from
 * LoginManager for the current type, queues a Volley request and decodes the JSON reply into an
 * integer code posted to messageHandler.
 */
package com.tormeren.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.tormeren.common.TVTextView;
import com.tormeren.login.util.LoginManager;
import com.tormeren.login.util.ResourceLookup;
import com.tormeren.login.util.ViewUtil;
import com.tormeren.login.widget.LoadingOverlay;
import com.game.motionelf.ApplicationApp;

import org.json.JSONObject;

public class TormerenRegister extends TormerenBase {

    TVButton getCodeButton = null;
    TVButton registerButton = null;
    TVEditText passwordInput = null;
    private TVTextView touristText = null;
    TVEditText accountInput = null;
    TVEditText identityCodeInput = null;
    private TVTextView titleText = null;
    private View rootLayout = null;
    /**
     * Becomes null when the intent has no mobile extra, because getStringExtra then returns null;
     * initViews checks for that. After a successful registration it holds the server's username.
     */
    String mobile = "";
    String password = "";
    String identityCode = "";
    private String savedText = "";
    /**
     * Selects the URL builders, the layout and the title; values other than 0, 1 and 2 queue no
     * request in either step.
     */
    int registerType = 0;
    public View.OnClickListener clickListener;
    Response.Listener<JSONObject> stepOneResponseListener;
    Response.ErrorListener stepOneErrorListener;
    Response.Listener<JSONObject> stepTwoResponseListener;
    Response.ErrorListener stepTwoErrorListener;
    private Handler messageHandler;
    public LoadingOverlay loadingOverlay = null;
    private Handler loadingHandler;

    public TormerenRegister() {
        this.clickListener = new RegisterClickListener(this);
        this.stepOneResponseListener = new RegisterStepOneResponseListener(this);
        this.stepOneErrorListener = new RegisterStepOneErrorListener(this);
        this.stepTwoResponseListener = new RegisterStepTwoResponseListener(this);
        this.stepTwoErrorListener = new RegisterStepTwoErrorListener(this);
        this.messageHandler = new RegisterMessageHandler(this);
        this.loadingHandler = new RegisterLoadingHandler(this);
    }

    void setLoadingVisible(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Shows the overlay, then queues step one with the builder for registerType; the reply reaches
     * handleStepOneResponse or showNetworkError through the step-one listeners.
     */
    void requestIdentityCode(String mobileNumber) {
        setLoadingVisible(true);
        if (this.registerType == 0) {
            sendStepOneRequest(LoginManager.getInstance().buildMobileRegisterOneUrl(mobileNumber));
        } else if (this.registerType == 1) {
            sendStepOneRequest(LoginManager.getInstance().buildBindingIdOneUrl(mobileNumber));
        } else if (this.registerType == 2) {
            sendStepOneRequest(LoginManager.getInstance().buildChangePasswordOneUrl(mobileNumber));
        }
    }

    /**
     * Step two uses the same dispatch on registerType, adding password and code to the URL;
     * replies go to handleStepTwoResponse or showStepTwoError.
     */
    final void submitRegistration(String mobile, String password, String identityCode) {
        setLoadingVisible(true);
        if (this.registerType == 0) {
            sendStepTwoRequest(LoginManager.getInstance().buildMobileRegisterTwoUrl(mobile, password, identityCode));
        } else if (this.registerType == 1) {
            sendStepTwoRequest(LoginManager.getInstance().buildBindingIdTwoUrl(mobile, password, identityCode));
        } else {
            if (this.registerType == 2) {
                sendStepTwoRequest(LoginManager.getInstance().buildChangePasswordTwoUrl(mobile, password, identityCode));
            }
        }
    }

    /**
     * Both steps share the application's Volley queue; only the listener pair differs, and that is
     * how each reply reaches the right decoder.
     */
    private void sendStepOneRequest(String url) {
        ApplicationApp.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, this.stepOneResponseListener, this.stepOneErrorListener));
    }

    private void sendStepTwoRequest(String url) {
        ApplicationApp.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, this.stepTwoResponseListener, this.stepTwoErrorListener));
    }

    /**
     * Runs after setContentView in onCreate. tv_tourist is looked up only for type 1, because the
     * bind layout is inflated only for that type.
     */
    public void initViews() {
        this.rootLayout = findViewById(ResourceLookup.getViewId(this, "layout_root"));
        this.getCodeButton = (TVButton) findViewById(ResourceLookup.getViewId(this, "btn_get_identity_code"));
        this.registerButton = (TVButton) findViewById(ResourceLookup.getViewId(this, "btn_register"));
        this.getCodeButton.setOnClickListener(this.clickListener);
        this.registerButton.setOnClickListener(this.clickListener);
        this.accountInput = (TVEditText) findViewById(ResourceLookup.getViewId(this, "et_account"));
        this.identityCodeInput = (TVEditText) findViewById(ResourceLookup.getViewId(this, "et_identity_code"));
        this.passwordInput = (TVEditText) findViewById(ResourceLookup.getViewId(this, "et_password"));
        this.titleText = (TVTextView) findViewById(ResourceLookup.getViewId(this, "tv_logo"));
        // A non-empty mobile from the intent goes to the tourist label when binding. Otherwise it
        // goes to the editable account field, and the get-code button is set pressed. For example,
        // the find-password path of LoginClickListener sends type 2 with the typed account, which
        // then appears prefilled here.
        if (!(this.mobile == null || this.mobile.equals(""))) {
            if (this.registerType == 1) {
                this.touristText = (TVTextView) findViewById(ResourceLookup.getViewId(this, "tv_tourist"));
                this.touristText.setText(this.mobile);
            } else {
                this.accountInput.setText(this.mobile);
                ViewUtil.setPressedState(this.getCodeButton, true);
            }
        }
        // Other type values keep the title the layout already has.
        switch (this.registerType) {
            case 0:
                this.titleText.setText("新用户注册");
                break;
            case 1:
                this.titleText.setText("绑定手机");
                break;
            case 2:
                this.titleText.setText("找回密码");
                break;
        }
        initLoadingOverlay();
    }

    /**
     * Decodes the step-one reply. With err 0, mobile_register_one and change_password_one both
     * post 0, binding_id_1 posts 1, and any other action posts nothing. A nonzero err is posted as
     * is, so server error numbers use the same handler codes as these results. A parse failure is
     * printed, and nothing is posted.
     */
    public void handleStepOneResponse(JSONObject response) {
        try {
            int errCode = response.getInt("err");
            if (errCode == 0) {
                String action = response.getString("action");
                if (action.equals("mobile_register_one")) {
                    this.messageHandler.sendEmptyMessage(0);
                } else if (action.equals("binding_id_1")) {
                    this.messageHandler.sendEmptyMessage(1);
                } else if (action.equals("change_password_one")) {
                    this.messageHandler.sendEmptyMessage(0);
                }
            } else {
                this.messageHandler.sendEmptyMessage(errCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step-one network failures post 400.
     */
    public void showNetworkError() {
        this.messageHandler.sendEmptyMessage(400);
    }

    /**
     * Decodes step two. For mobile_register_two, mobile and password are replaced by the server's
     * username and password when those keys are present. Each lookup has its own catch, so a
     * missing key keeps the typed value. change_password_two also posts 10, binding_id_2 posts
     * 100, and a nonzero err is posted as is.
     */
    public void handleStepTwoResponse(JSONObject response) {
        try {
            int errCode = response.getInt("err");
            if (errCode == 0) {
                String action = response.getString("action");
                if (action.equals("mobile_register_two")) {
                    // Saving happens before the overwrite below, so the stored values are the
                    // typed number and password, not the server's.
                    LoginManager.getInstance().saveUsername(this.mobile);
                    LoginManager.getInstance().savePassword(this.password);
                    try {
                        this.mobile = response.getString("username");
                    } catch (Exception e) {
                    }
                    try {
                        this.password = response.getString("password");
                    } catch (Exception e2) {
                    }
                    this.messageHandler.sendEmptyMessage(10);
                } else if (action.equals("change_password_two")) {
                    this.messageHandler.sendEmptyMessage(10);
                } else if (action.equals("binding_id_2")) {
                    this.messageHandler.sendEmptyMessage(100);
                }
            } else {
                this.messageHandler.sendEmptyMessage(errCode);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Step-two Volley failures post the same 400 as step-one failures, so the handler cannot tell
     * the two steps apart by code.
     */
    public void showStepTwoError() {
        this.messageHandler.sendEmptyMessage(400);
    }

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
        Intent i = getIntent();
        // A missing type extra defaults to 0, the plain registration flow.
        this.registerType = i.getIntExtra("type", 0);
        this.mobile = i.getStringExtra("mobile");
        // The layout must match registerType, because initViews looks up tv_tourist only for type
        // 1.
        if (this.registerType == 1) {
            setContentView(ResourceLookup.getLayoutId(this, "tormeren_bind"));
        } else {
            setContentView(ResourceLookup.getLayoutId(this, "tormeren_register"));
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back: return to the login screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, TormerenLogin.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

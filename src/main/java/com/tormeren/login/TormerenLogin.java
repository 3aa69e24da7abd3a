/*
 * Manual login activity. onCreate attaches the activity to LoginManager, inflates the layout and
 * wires the three buttons and two inputs; when both saved credentials exist, they are filled in.
 * LoginClickListener copies the typed values into account and password and calls startLogin, which
 * shows the overlay and passes them to LoginManager.login together with the handler. LoginHandler
 * then hides the overlay and, on success, reports the name and password to the caller through
 * setResultCode. Back reports result 1 and closes.
 */
package com.tormeren.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.tormeren.login.util.LoginManager;
import com.tormeren.login.util.ResourceLookup;
import com.tormeren.login.util.ViewUtil;
import com.tormeren.login.widget.LoadingOverlay;

import org.json.JSONObject;

public class TormerenLogin extends TormerenBase {

    TVButton findPasswordButton = null;
    TVButton registerButton = null;
    TVButton loginButton = null;
    TVEditText passwordInput = null;
    TVEditText accountInput = null;
    /**
     * Shared with LoginClickListener and LoginHandler: these hold the values the last login
     * attempt used, and setResultCode returns them on success.
     */
    String account = "";
    String password = "";
    private String storedValue = "";
    private View rootLayout = null;
    public View.OnClickListener clickListener;
    Response.Listener<JSONObject> responseListener;
    Response.ErrorListener errorListener;
    private Handler handler;
    public LoadingOverlay loadingOverlay = null;
    private Handler loadingHandler;

    public TormerenLogin() {
        this.clickListener = new LoginClickListener(this);
        this.responseListener = new LoginResponseListener(this);
        this.errorListener = new LoginErrorListener(this);
        this.handler = new LoginHandler(this);
        this.loadingHandler = new LoginLoadingHandler(this);
    }

    /**
     * The outcome arrives as messages on handler, so LoginHandler is what hides the overlay again.
     */
    final void startLogin(String user, String pass) {
        setLoadingVisible(true);
        LoginManager.getInstance().login(user, pass, this.handler);
    }

    void setLoadingVisible(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void initViews() {
        this.rootLayout = findViewById(ResourceLookup.getViewId(this, "layout_root"));
        this.findPasswordButton = (TVButton) findViewById(ResourceLookup.getViewId(this, "btn_find_password"));
        this.registerButton = (TVButton) findViewById(ResourceLookup.getViewId(this, "btn_register"));
        this.loginButton = (TVButton) findViewById(ResourceLookup.getViewId(this, "btn_login"));
        this.findPasswordButton.setOnClickListener(this.clickListener);
        this.registerButton.setOnClickListener(this.clickListener);
        this.loginButton.setOnClickListener(this.clickListener);
        this.accountInput = (TVEditText) findViewById(ResourceLookup.getViewId(this, "et_account"));
        this.passwordInput = (TVEditText) findViewById(ResourceLookup.getViewId(this, "et_password"));
        // Masks the password field whenever it gains focus.
        this.passwordInput.setOnFocusChangeListener(new LoginFocusListener(this));
        this.account = LoginManager.getInstance().getSavedUsername();
        this.password = LoginManager.getInstance().getSavedPassword();
        // Credentials are filled in only when both saved values are non-empty; having one without
        // the other leaves both fields blank.
        if (this.account.equals("") || this.password.equals("")) {
            this.account.equals("");
        } else {
            this.accountInput.setText(this.account);
            this.passwordInput.setText(this.password);
            // The input type is set explicitly so the filled-in password is shown masked.
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ViewUtil.setPressedState(this.loginButton, true);
        }
        // The overlay is created last, after rootLayout is found; setLoadingVisible dereferences
        // it, so it must not run before this point.
        initLoadingOverlay();
    }

    /**
     * Builds the result Intent for the caller. Code 0 adds name and pwd plus result 0; any other
     * code adds only result 1. The activity result is RESULT_OK either way, so callers tell
     * success from the result extra.
     */
    public void setResultCode(int code) {
        Intent i = new Intent();
        switch (code) {
            case 0:
                i.putExtra("name", this.account);
                i.putExtra("pwd", this.password);
                i.putExtra("result", 0);
                break;
            case 1:
                i.putExtra("result", 1);
                break;
            default:
                i.putExtra("result", 1);
                break;
        }
        setResult(RESULT_OK, i);
    }

    /**
     * Decodes a login JSON reply: err 0 with action user_login posts 100, a nonzero err posts that
     * err, and a parse failure is printed with nothing posted. For example, {"err":2} posts 2,
     * which LoginHandler shows as a wrong account or password.
     */
    public void handleLoginResponse(JSONObject response) {
        try {
            int errorCode = response.getInt("err");
            if (errorCode == 0) {
                if (response.getString("action").equals("user_login")) {
                    this.handler.sendEmptyMessage(100);
                }
            } else {
                this.handler.sendEmptyMessage(errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts 500 for any Volley error passed on by LoginErrorListener.
     */
    public void showServerError() {
        this.handler.sendEmptyMessage(500);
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
        // attach runs before initViews reads the saved credentials through LoginManager.
        LoginManager.getInstance().attach(this);
        setContentView(ResourceLookup.getLayoutId(this, "tormeren_login"));
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back: report a failed login and close
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultCode(1);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Holds the account in one process-wide instance backed by the private preferences file
 * tormeren_login. login sends an asynchronous Volley request. Its listener calls
 * handleLoginResult, which turns the reply into a code, updates the stored uid and messages the
 * handler. The build methods compose every api.php address from ApiUrls.host.
 */
package com.tormeren.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.volley.toolbox.JsonObjectRequest;
import com.game.motionelf.ApplicationApp;
import com.velraria.support.ApiUrls;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The signed-in account: the saved name and password, and the user id that the server gave at
 * the last login (0 means not logged in). Builds the sign-in addresses on ApiUrls.host.
 */
public class LoginManager {

    private static LoginManager instance;

    /**
     * Application context, used only when ApplicationApp has no instance.
     */
    private Context context;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Keeping the application context means no activity is held by the singleton.
        this.context = context.getApplicationContext();
    }

    public void attach(Activity activity) {
        setContext(activity);
    }

    private SharedPreferences prefs() {
        // When ApplicationApp has no instance, setContext or attach must already have run.
        Context c = ApplicationApp.getInstance() != null ? ApplicationApp.getInstance() : context;
        return c.getSharedPreferences("tormeren_login", Context.MODE_PRIVATE);
    }

    /**
     * Sends 0 to the handler when the server accepts the account, 1 when a field is empty, 2 for
     * a wrong name or password and 3 for any other error.
     */
    public void login(String user, String pass, Handler handler) {
        // Empty fields are answered through the handler at once, so a caller passing a null
        // handler must supply both fields, as the no-argument login does.
        if (user == null || user.equals("") || pass == null || pass.equals("")) {
            handler.sendEmptyMessage(1);
            return;
        }
        LoginResultListener listener = new LoginResultListener(this, handler);
        // One listener object serves as both the success and the error callback, and the result
        // arrives later through handleLoginResult.
        ApplicationApp.getInstance().getRequestQueue().add(
                new JsonObjectRequest(buildLoginUrl(user, pass), null, listener, listener));
    }

    /** Logs in again with the saved account, if there is one. */
    public void login() {
        if (!getSavedUsername().equals("") && !getSavedPassword().equals("")) {
            // With a null handler the reply only updates the stored uid.
            login(getSavedUsername(), getSavedPassword(), null);
        }
    }

    void handleLoginResult(JSONObject response, Handler handler) {
        // 3 covers a null response from a network error and any err value other than 0, 1 or 2.
        int code = 3;
        if (response != null) {
            int err = response.optInt("err", 3);
            // err 0 counts only with action user_login: {"err":0,"action":"user_login","uid":42}
            // gives 0 and stores uid 42, while err 0 with another action stays 3.
            if (err == 0 && response.optString("action").equals("user_login")) {
                code = 0;
            } else if (err == 1 || err == 2) {
                code = err;
            }
        }
        if (code == 0) {
            prefs().edit().putLong("uid", response.optLong("uid")).commit();
        } else if (response != null) {
            prefs().edit().putLong("uid", 0).commit();
        }
        if (handler != null) {
            handler.sendEmptyMessage(code);
        }
    }

    public boolean isLoggedIn() {
        // Login state is only the stored uid, so any non-zero uid reads as logged in.
        return getUid() != 0;
    }

    public long getUid() {
        return prefs().getLong("uid", 0);
    }

    public long getUserId() {
        return getUid();
    }

    public String getSavedUsername() {
        return prefs().getString("username", "");
    }

    public String getSavedPassword() {
        return prefs().getString("password", "");
    }

    public String getUserName() {
        return getSavedUsername();
    }

    public String getPassword() {
        return getSavedPassword();
    }

    public void saveUsername(String username) {
        prefs().edit().putString("username", username).commit();
    }

    public void savePassword(String password) {
        prefs().edit().putString("password", password).commit();
    }

    public void saveCredentials(String username, String password) {
        saveUsername(username);
        savePassword(password);
    }

    /** The account that the server returned for an anonymous post: it has no password. */
    public void saveUser(String email, int uid, String username, String avatar) {
        // The int uid is stored as a long. The empty password keeps the no-argument login from
        // retrying this account.
        prefs().edit().putString("email", email).putLong("uid", uid).putString("username", username)
                .putString("password", "").putString("avatar", avatar).commit();
    }

    private static String url(String action) {
        return "http://" + ApiUrls.host + "/api.php?action=" + action;
    }

    private static String stepTwoUrl(String action, String mobile, String pass, String code) {
        // The password goes through PasswordEncoder instead of URLEncoder, since URL-safe Base64
        // needs no escaping.
        return url(action) + "&mobile=" + URLEncoder.encode(mobile) + "&password="
                + PasswordEncoder.encode(pass) + "&code=" + URLEncoder.encode(code);
    }

    public String buildLoginUrl(String user, String pass) {
        return url("user_login") + "&username=" + URLEncoder.encode(user) + "&password="
                + PasswordEncoder.encode(pass);
    }

    public String buildRandomIdUrl() {
        return url("random_id");
    }

    public String buildMobileRegisterOneUrl(String mobile) {
        return url("mobile_register_one") + "&mobile=" + URLEncoder.encode(mobile);
    }

    public String buildBindingIdOneUrl(String mobile) {
        return url("binding_id_1") + "&mobile=" + URLEncoder.encode(mobile);
    }

    public String buildChangePasswordOneUrl(String mobile) {
        return url("change_password_one") + "&mobile=" + URLEncoder.encode(mobile);
    }

    public String buildMobileRegisterTwoUrl(String mobile, String pass, String code) {
        return stepTwoUrl("mobile_register_two", mobile, pass, code);
    }

    public String buildChangePasswordTwoUrl(String mobile, String pass, String code) {
        return stepTwoUrl("change_password_two", mobile, pass, code);
    }

    /** Binds the mobile number to the saved (guest) account. */
    public String buildBindingIdTwoUrl(String mobile, String pass, String code) {
        // The saved username is appended as is; with none saved, the parameter is empty.
        return stepTwoUrl("binding_id_2", mobile, pass, code) + "&username=" + URLEncoder.encode(getSavedUsername());
    }
}

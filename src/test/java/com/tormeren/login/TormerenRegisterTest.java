/*
 * Walks TormerenRegister through two flows against a local ApiServer: registering a new number
 * (type 0) and binding a guest account to a number (type 1). The codes the server sends are read
 * back from AccountApi.sentCodes, keyed by mobile number. press waits for each toast while driving
 * the main looper. Registration ends on TormerenLogin with the credentials saved. Binding lets a
 * later login come back with the guest's fzid.
 */
package com.tormeren.login;

import static com.tormeren.login.SignInTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.game.motionelf.R;
import com.tormeren.login.util.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TormerenRegisterTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void press(TormerenRegister register, int button, String toast) throws Exception {
        register.findViewById(button).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static TormerenRegister open(int type, String mobile, String password, String toast) throws Exception {
        // The empty mobile extra leaves the account field to the setText below.
        Intent intent = new Intent().putExtra("type", type).putExtra("mobile", "");
        TormerenRegister register = Robolectric.buildActivity(TormerenRegister.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        press(register, R.id.btn_get_identity_code, toast);
        return register;
    }

    @Test
    public void registerAsksForACodeThenSendsItAndGoesBackToLogin() throws Exception {
        // The first open has no number, so requesting a code hits the blank-field toast. The
        // second open gets a code sent for 13900000002.
        open(0, "", "pass2", "手机号或密码为空，请填写完整再试！");
        TormerenRegister register = open(0, "13900000002", "pass2", "验证码已发送，请查收短信");
        // With no code typed yet, register gives the blank-field toast, and the wrong code x gives
        // the wrong-code toast.
        press(register, R.id.btn_register, "手机号或密码为空，请填写完整再试！");
        ((EditText) register.findViewById(R.id.et_identity_code)).setText("x");
        press(register, R.id.btn_register, "验证码错误！");

        ((EditText) register.findViewById(R.id.et_identity_code)).setText(AccountApi.sentCodes.get("13900000002"));
        press(register, R.id.btn_register, "提交成功，请登录");
        assertTrue(register.isFinishing());
        assertEquals(TormerenLogin.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000002", LoginManager.getInstance().getSavedUsername());
        assertEquals("pass2", LoginManager.getInstance().getSavedPassword());
        // the same number again: already registered
        open(0, "13900000002", "pass2", "手机号已注册或不存在！");
    }

    @Test
    public void bindSendsStepTwoAndTheGuestAccountSignsInWithThePhone() throws Exception {
        // Creates a guest directly over HTTP. Its JSON holds username, password and fzid, and the
        // login at the end is expected to return that fzid as the uid.
        JSONObject guest = new JSONObject(SignInTestServer.get(LoginManager.getInstance().buildRandomIdUrl()));
        LoginManager.getInstance().saveCredentials(guest.getString("username"), guest.getString("password"));
        Intent intent = new Intent().putExtra("type", 1).putExtra("mobile", guest.getString("username"));
        TormerenRegister register = Robolectric.buildActivity(TormerenRegister.class, intent).setup().get();
        // With type 1, the mobile extra is shown as the guest name in tv_tourist.
        assertEquals(guest.getString("username"), ((TextView) register.findViewById(R.id.tv_tourist)).getText().toString());

        ((EditText) register.findViewById(R.id.et_account)).setText("13900000003");
        ((EditText) register.findViewById(R.id.et_password)).setText("pass3");
        press(register, R.id.btn_get_identity_code, "验证码已发送，请查收短信");
        ((EditText) register.findViewById(R.id.et_identity_code)).setText(AccountApi.sentCodes.get("13900000003"));
        press(register, R.id.btn_register, "绑定成功");
        assertTrue(register.isFinishing());

        LoginManager.getInstance().login();
        waitFor(LoginManager.getInstance()::isLoggedIn);
        // login() uses whatever credentials are saved at this point. The uid matching the guest's
        // fzid shows that the bind kept the same account.
        assertEquals(guest.getLong("fzid"), LoginManager.getInstance().getUid());
    }
}

/*
 * Exercises TormerenLogin and LoginManager against a local ApiServer, where setUp registers
 * 13800000001 with the password secret. The main test goes through each failure toast in turn:
 * empty password, wrong password and unreachable host. It then checks a correct login, which
 * finishes with RESULT_OK and the credentials. The other tests cover the find-password and
 * register buttons, and LoginManager.login together with the forum link that
 * DeviceHelper.openForum builds.
 */
package com.tormeren.login;

import static com.tormeren.login.SignInTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.game.motionelf.R;
import com.tormeren.login.util.PasswordEncoder;
import com.tormeren.login.util.LoginManager;
import com.velraria.support.ApiUrls;
import com.velraria.support.DeviceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TormerenLoginTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTestServer.start();
        // Registration goes over HTTP through SignInTestServer, so every test starts with this
        // account existing on the fresh server.
        SignInTestServer.register("13800000001", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void loginWith(TormerenLogin login, String password, String toast) throws Exception {
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAccountPrefilledThenEachAnswerGivesItsToastAndTheRightPasswordLogsIn() throws Exception {
        LoginManager.getInstance().saveCredentials("13800000001", "wrong");
        TormerenLogin login = Robolectric.buildActivity(TormerenLogin.class).setup().get();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("wrong", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        loginWith(login, "", "帐号或密码为空，请填写完整再试！");
        loginWith(login, "wrong", "帐号或密码错误！");
        String host = ApiUrls.host;
        // Nothing normally listens on port 1 of localhost, so the request fails and the
        // unknown-error toast is expected. The saved host is restored before the correct login.
        ApiUrls.host = "127.0.0.1:1";
        loginWith(login, "secret", "未知错误！");
        ApiUrls.host = host;
        // None of the three failures may close the screen.
        assertFalse(login.isFinishing());

        loginWith(login, "secret", "登录成功");
        assertTrue(login.isFinishing());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A default of 1 makes sure the result extra 0 is really present rather than defaulted.
        assertEquals(0, result.getIntExtra("result", 1));
        assertEquals("13800000001", result.getStringExtra("name"));
        assertEquals("secret", result.getStringExtra("pwd"));
        assertEquals("secret", LoginManager.getInstance().getPassword());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void findPasswordWithTheTypedAccountAndRegisterOpenTheRegisterScreen() {
        TormerenLogin login = Robolectric.buildActivity(TormerenLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        login.findViewById(R.id.btn_find_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TormerenRegister.class.getName(), next.getComponent().getClassName());
        // Find-password opens TormerenRegister with type 2, and register, below, with type 0. The
        // typed account is carried over and is expected in the register screen's account field.
        assertEquals(2, next.getIntExtra("type", -1));
        TormerenRegister register = Robolectric.buildActivity(TormerenRegister.class, next).setup().get();
        assertEquals("13800000001", ((EditText) register.findViewById(R.id.et_account)).getText().toString());

        login = Robolectric.buildActivity(TormerenLogin.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        assertEquals(0, shadowOf(login).getNextStartedActivity().getIntExtra("type", -1));
    }

    /**
     * ActivityStart's login with the saved account: a right one signs in, and the forum opens as
     * that user with the encoded password; a wrong one signs out.
     */
    @Test
    public void loginWithTheSavedAccount() throws Exception {
        LoginManager manager = LoginManager.getInstance();
        manager.saveCredentials("13800000001", "secret");
        manager.login();
        // login() returns before the server answers, so the test waits for isLoggedIn. A uid above
        // 0 shows that an id from the server was stored.
        waitFor(manager::isLoggedIn);
        assertTrue(manager.getUid() > 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHelper.openForum(activity);
        // The forum path is expected to end with the user name and the password as
        // PasswordEncoder.encode gives it, not the plain password.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("path")
                .endsWith("username=13800000001&password=" + PasswordEncoder.encode("secret")));

        manager.savePassword("wrong");
        manager.login();
        waitFor(() -> !manager.isLoggedIn());
        assertFalse(manager.isLoggedIn());
        DeviceHelper.openForum(activity);
        // After the failed login, the forum path carries no username parameter.
        assertFalse(shadowOf(activity).getNextStartedActivity().getStringExtra("path").contains("username="));
    }
}

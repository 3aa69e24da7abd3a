/*
 * Checks TormerenAutoLogin against a local ApiServer. With no saved account it signs in as a new
 * guest. With a saved one it shows the number, can switch to TormerenLogin, and signs in after its
 * countdown. With a wrong password it sends the user to TormerenLogin. runUntil waits for the
 * given toast and requires the activity to be finishing.
 */
package com.tormeren.login;

import static com.tormeren.login.SignInTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.game.motionelf.R;
import com.tormeren.login.util.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TormerenAutoLoginTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SignInTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static TormerenAutoLogin runUntil(String toast) throws Exception {
        TormerenAutoLogin autoLogin = Robolectric.buildActivity(TormerenAutoLogin.class).setup().get();
        // waitFor returns quietly on timeout, so the toast is asserted again in order to fail with
        // the text actually shown.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(autoLogin.isFinishing());
        return autoLogin;
    }

    @Test
    public void withoutAnAccountItLogsInAsANewGuest() throws Exception {
        runUntil("登录成功");
        // The saved name is set by the time the toast shows, but isLoggedIn is waited for
        // separately because it may turn true later.
        assertTrue(LoginManager.getInstance().getSavedUsername().startsWith("guest"));
        waitFor(LoginManager.getInstance()::isLoggedIn);
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void theSavedAccountLogsInAfterTheCountdownOrGoesToLogin() throws Exception {
        SignInTestServer.register("13700000004", "pass4");
        LoginManager.getInstance().saveCredentials("13700000004", "pass4");
        TormerenAutoLogin autoLogin = Robolectric.buildActivity(TormerenAutoLogin.class).setup().get();
        assertEquals("13700000004", ((TextView) autoLogin.findViewById(R.id.tv_mobile)).getText().toString());
        autoLogin.findViewById(R.id.btn_change_account).performClick();
        assertEquals(TormerenLogin.class.getName(), shadowOf(autoLogin).getNextStartedActivity().getComponent().getClassName());

        runUntil("登录成功");

        // Only the password is replaced. The same saved number now fails, and the screen is
        // expected to open TormerenLogin.
        LoginManager.getInstance().savePassword("wrong");
        autoLogin = runUntil("帐号或密码错误！");
        assertEquals(TormerenLogin.class.getName(), shadowOf(autoLogin).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Runs the feedback screen against the sign-in test server. The test types content and mail,
 * presses post, answers the pad-model dialog and hands its result back, then waits for the toast
 * that ends the post. Checks cover the empty-content toast, the cut applied to long content and
 * mail, and the guest account an anonymous post returns and later reuses. They also cover the user
 * name and encoded password a logged-in post sends, and the failure toast when that password is
 * wrong.
 */
package com.mobile.activity;

import static com.tormeren.login.SignInTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.tormeren.login.SignInTestServer;
import com.tormeren.login.util.PasswordEncoder;
import com.tormeren.login.util.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        // SignInTestServer.start returns the running ApiServer, which stop shuts down after each
        // test.
        server = SignInTestServer.start();
        // the feedback screen stays open only over the main screen
        ReflectionHelpers.setStaticField(ActivityMotionelf.class, "instance",
                Robolectric.buildActivity(ActivityMotionelf.class).get());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Types the text, presses post, picks the X9 (2.4G) pad in the dialog and waits for the toast. */
    private static mobile_activity_feedback post(String text, String mail, String toast) throws Exception {
        ShadowToast.reset();
        // setup takes a new feedback screen through its full start-up for every post.
        mobile_activity_feedback feedback = Robolectric.buildActivity(mobile_activity_feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText(text);
        ((EditText) feedback.findViewById(R.id.et_mail)).setText(mail);
        feedback.findViewById(R.id.btn_post).performClick();
        // Post starts the dialog, and that same intent builds a real dialog activity, so the
        // result comes from actual clicks.
        Intent dialogIntent = shadowOf(feedback).getNextStartedActivity();
        mobile_activity_dialog dialog = Robolectric.buildActivity(mobile_activity_dialog.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.cb_x924g).performClick();
        // Although the button pressed is btn_cancel, the post still goes ahead with the X9 (2.4G)
        // choice, as the message check in the first test shows.
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Robolectric doesn't route activity results by itself, so the dialog's result code and
        // intent are handed to the feedback screen here.
        shadowOf(feedback).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // waitFor polls until the toast matches. The assertEquals after it then gives a readable
        // failure if the wrong toast came.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return feedback;
    }

    @Test
    public void anonymousPostIsCutToLengthAndSavesTheReturnedAccount() throws Exception {
        // Empty content and mail stop at the prompt toast without sending anything.
        post("", "", "请先填写反馈内容");

        // 300 characters of content are cut to 250 and 120 of mail to 100. Each field sits on its
        // own line ending in \r\n inside the message parameter.
        mobile_activity_feedback feedback = post("x".repeat(300), "m".repeat(120), "问题提交成功！");
        String message = (String) feedback.params.get("message");
        assertTrue(message.contains("反馈信息：" + "x".repeat(250) + "\r\n"));
        assertTrue(message.contains("邮箱：" + "m".repeat(100) + "\r\n"));
        assertTrue(message.contains("手柄型号：X9(2.4G)"));
        // The anonymous post's answer leaves a guest account, with a non-zero id, saved in
        // LoginManager.
        assertTrue(LoginManager.getInstance().getUserName().startsWith("guest"));
        assertTrue(LoginManager.getInstance().getUserId() != 0);
        // the hint dialog: the post was received
        Intent hint = shadowOf(feedback).getNextStartedActivity();
        assertEquals(mobile_activity_dialog.class.getName(), hint.getComponent().getClassName());
        assertEquals("反馈已收到，我们会尽快回复", hint.getStringExtra("title"));
        // the saved guest account posts as itself next time
        feedback = post("second", "", "问题提交成功！");
        // The second post sends the saved guest name as username.
        assertEquals(LoginManager.getInstance().getUserName(), feedback.params.get("username"));
    }

    @Test
    public void typedContentIsKeptAndHeldAtTheLimit() {
        mobile_activity_feedback feedback = Robolectric.buildActivity(mobile_activity_feedback.class).setup().get();
        EditText content = (EditText) feedback.findViewById(R.id.et_content);
        // The screen's private textWatcher is attached to the field by hand so that each append
        // below passes through it.
        content.addTextChangedListener((TextWatcher) ReflectionHelpers.getField(feedback, "textWatcher"));
        content.getText().append("a");
        content.getText().append("b");
        assertEquals("ab", content.getText().toString());
        // Appending 249 more characters to "ab" would make 251. The text is held at 250, "ab" plus
        // 248 x's, and the over-limit toast is shown.
        content.getText().append("x".repeat(249));
        assertEquals("ab" + "x".repeat(248), content.getText().toString());
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInPostSendsTheUserAndEncodedPassword() throws Exception {
        // The phone account is registered on the server, saved and logged in before posting, and
        // the test waits until LoginManager reports it is logged in.
        SignInTestServer.register("13600000005", "pass5");
        LoginManager.getInstance().saveCredentials("13600000005", "pass5");
        LoginManager.getInstance().login();
        waitFor(LoginManager.getInstance()::isLoggedIn);

        mobile_activity_feedback feedback = post("it works", "", "问题提交成功！");
        assertEquals("13600000005", feedback.params.get("username"));
        // The password goes out as PasswordEncoder's encoding of the saved one, never in plain
        // text.
        assertEquals(PasswordEncoder.encode("pass5"), feedback.params.get("password"));

        // With a wrong saved password the post fails with the failure toast, and the post button
        // is visible again afterwards.
        LoginManager.getInstance().savePassword("wrong");
        feedback = post("again", "", "问题提交失败！");
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btn_post).getVisibility());
    }
}

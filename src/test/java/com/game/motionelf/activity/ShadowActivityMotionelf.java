/*
 * Robolectric shadow for ActivityMotionelf, used only by tests that list it in their Robolectric
 * config. getInstance returns whatever a test put in running. Network results and dispatched
 * messages are appended to static lists instead of reaching the screen. Nothing here clears the
 * lists, so each test that reads them must clear them itself.
 */
package com.game.motionelf.activity;

import android.os.Message;

import com.game.motionelf.bean.NetworkResult;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Records what the game-hall data hands to the main screen (onNetworkResult and the raw-answer
 * messages), and stands for the running main screen in getInstance.
 */
@Implements(ActivityMotionelf.class)
public class ShadowActivityMotionelf extends ShadowActivity {
	public static ActivityMotionelf running;
	public static final List<NetworkResult> results = new ArrayList<>();
	public static final List<Message> messages = new ArrayList<>();

	@Implementation
	protected static ActivityMotionelf getInstance() {
		return running;
	}

	@Implementation
	protected void onNetworkResult(NetworkResult result) {
		results.add(result);
	}

	@Implementation
	protected void dispatchMessage(Message message) {
		messages.add(message);
	}
}

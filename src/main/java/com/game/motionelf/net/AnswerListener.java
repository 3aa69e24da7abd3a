/*
 * Binds one action name to Volley's success callback, so that UserManager.onAnswer receives the
 * answer text together with the request it belongs to.
 */
package com.game.motionelf.net;

import com.android.volley.Response;

/**
 * Hands the text of an answer to UserManager with the action it answers.
 */
class AnswerListener implements Response.Listener<String> {
	private final UserManager owner;
	private final String action;

	AnswerListener(UserManager owner, String action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onResponse(String text) {
		owner.onAnswer(action, text);
	}
}

/*
 * Binds one action name to Volley's error callback, so that UserManager.onFailure can say which
 * request failed. send builds one instance per request.
 */
package com.game.motionelf.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Tells UserManager that a request got no answer.
 */
class AnswerErrorListener implements Response.ErrorListener {
	private final UserManager owner;
	private final String action;

	AnswerErrorListener(UserManager owner, String action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.onFailure(action, error);
	}
}

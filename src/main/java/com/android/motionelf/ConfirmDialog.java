/*
 * Full-screen overlay with a title, a message and confirm and cancel buttons that reports the
 * user's choice to a Handler. create() adds the window hidden, and showDialog() fills the texts,
 * makes the window visible and stores the Handler. The button listeners send message 1 for confirm
 * or 0 for cancel, then call dismissAfterDelay(). When not connected, DismissDialogTask removes
 * the window after 100 ms and sends message 2, so create() is needed again before the next
 * showDialog().
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

public class ConfirmDialog {
	private View rootView = null;
	private TVButton okButton = null;
	private TVButton cancelButton = null;
	private TVTextView messageText = null;

	private TVTextView titleText = null;

	private Context context = null;
	private WindowManager windowManager = null;
	/**
	 * Set only by showDialog(); notifyConfirm(), notifyCancel() and DismissDialogTask all send
	 * through it.
	 */
	Handler handler = null;

	public ConfirmDialog(Context dependent, WindowManager wm) {
		context = dependent;

		windowManager = wm;
	}

	final void notifyConfirm() {
		handler.sendEmptyMessage(1);
	}

	final void notifyCancel() {
		handler.sendEmptyMessage(0);
	}

	public void create() {
		rootView = View.inflate(context, R.layout.selfdefine_dialog_x9, null);

		okButton = (TVButton) rootView.findViewById(R.id.btn_confirm);
		cancelButton = (TVButton) rootView.findViewById(R.id.btn_cancel);

		messageText = (TVTextView) rootView.findViewById(R.id.txt_msg);

		titleText = (TVTextView) rootView.findViewById(R.id.tv_title_show);

		LayoutParams params = new LayoutParams();
		params.type = LayoutParams.TYPE_PHONE;
		params.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.CENTER;

		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		params.format = PixelFormat.TRANSLUCENT;

		windowManager.addView(rootView, params);

		okButton.setOnClickListener(new ConfirmOkListener(this));
		cancelButton.setOnClickListener(new ConfirmCancelListener(this));
		rootView.setVisibility(View.GONE);
	}

	/**
	 * Before create() or after remove() this does nothing, and h is not stored either.
	 */
	public void showDialog(String strTitle, String strMessage, Handler h) {
		if (rootView != null) {

			rootView.setVisibility(View.VISIBLE);

			handler = h;

			messageText.setText(strMessage);
			titleText.setText(strTitle);

		}
	}

	public void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);

		}
	}

	public void remove() {
		if (rootView != null) {
			windowManager.removeView(rootView);
			rootView = null;
		}
	}

	public void dismissAfterDelay() {
		if (AppConfig.x9Connected) {
			hide();
		} else {
			// new Handler() posts to the calling thread's Looper, which is the UI thread when the
			// call comes from the button listeners.
			new Handler().postDelayed(new DismissDialogTask(this), 100);
		}
	}
}

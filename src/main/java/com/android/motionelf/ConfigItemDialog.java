/*
 * Shows a full-screen overlay window and, once shown, starts a background worker on a new thread
 * 100 ms later through ShowLoadingTask. create() adds the view to the WindowManager hidden, and
 * show() makes it visible and stores the item, key and URL before the worker starts. hideDelayed()
 * either hides at once or defers LoadingHideTask, and remove() takes the window down, after which
 * create() must run again.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.game.motionelf.R;

public class ConfigItemDialog {
	private View rootView = null;
	private Context context = null;
	private WindowManager windowManager = null;
	Handler handler = null;
	String configKey = "";
	String url = "";

	ConfigItem pendingAction = null;

	public ConfigItemDialog(Context dependent, WindowManager wm, Handler h) {
		context = dependent;

		windowManager = wm;

		handler = h;

	}

	public void create() {
		rootView = View.inflate(context, R.layout.selfdefine_x9_dl, null);

		LayoutParams params = new LayoutParams();
		params.type = LayoutParams.TYPE_PHONE;
		params.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.CENTER;

		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		params.format = PixelFormat.TRANSLUCENT;

		windowManager.addView(rootView, params);

		rootView.setVisibility(View.GONE);
	}

	/**
	 * Keeps the item, the key and the URL, then starts the worker 100 ms later, after this call has
	 * returned.
	 */
	public void show(final ConfigItem item, String key, String fileUrl) {

		// Without a prior create() nothing becomes visible, but the fields are still set and the
		// worker still starts.
		if (rootView != null)
			rootView.setVisibility(View.VISIBLE);

		url = fileUrl;
		configKey = key;
		pendingAction = item;

		// new Handler() binds to the calling thread's Looper, so show() must be called on a thread
		// that has one.
		new Handler().postDelayed(new ShowLoadingTask(this), 100);

	}

	public void hide() {
		if (rootView != null)
			rootView.setVisibility(View.GONE);

	}

	public void startWorker() {

		new Thread(new ConfigSaveTask(this)).start();

	}

	/**
	 * Created with the dialog, so its messages run on the Looper of the thread that constructed
	 * this dialog.
	 */
	Handler hideHandler = new LoadingDialogHandler(this);

	/**
	 * When x9 is connected it only hides. Otherwise it runs LoadingHideTask after 100 ms.
	 */
	public void hideDelayed() {
		if (AppConfig.x9Connected) {
			hide();
		} else {
			hideHandler.postDelayed(new LoadingHideTask(this), 100);
		}
	}

	public void remove() {
		if (rootView != null) {
			windowManager.removeView(rootView);
			rootView = null;
		}
	}
}

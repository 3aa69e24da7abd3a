/*
 * Adds a centred ProgressBar, hidden at first, as a sibling of the given root inside the root's
 * parent, then toggles its visibility. show and hide only post to the given handler, so each
 * change runs on that handler's thread in call order.
 */
package com.tormeren.login.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over a login screen while its request runs; shown and hidden through the screen's
 * handler.
 */
public class LoadingOverlay {

    private final Handler handler;
    private final View spinner;

    public LoadingOverlay(Activity activity, View root, Handler handler) {
        this.handler = handler;
        this.spinner = new ProgressBar(activity);
        // The root's parent must be a ViewGroup for this cast; the FrameLayout params carry the
        // centre gravity.
        this.spinner.setVisibility(View.GONE);
        ((ViewGroup) root.getParent()).addView(this.spinner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        this.handler.post(() -> this.spinner.setVisibility(View.VISIBLE));
    }

    public void hide() {
        this.handler.post(() -> this.spinner.setVisibility(View.GONE));
    }
}

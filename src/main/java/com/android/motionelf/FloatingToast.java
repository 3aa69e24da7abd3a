/*
 * Shows queued text messages one at a time in a full-width, non-focusable overlay pinned to the
 * top left. enqueue and showNextMessage share one Handler and one ToastRunnable, so each
 * reschedule cancels the pending step first. Each step pops the oldest message and shows it for
 * _DURATION ms. Once the queue is empty, the view is hidden while AppConfig.x9Connected holds;
 * otherwise it is removed and the callback handler gets message 0. Messages pop only while
 * toastView exists, so show must run before anything appears.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

public class FloatingToast {
    private static final int _DURATION = 3000;
    public Context context;
    public WindowManager windowManager = null;
    private View toastView = null;
    private TVTextView messageText = null;
    private Handler callbackHandler = null;
    /**
     * Pending texts, oldest first; each element is cast back to String when it is removed.
     */
    public ArrayList messages = new ArrayList();
    Handler handler = new Handler();
    Runnable nextRunnable = new ToastRunnable(this);

    public FloatingToast(Context context, Handler handler) {
        this.context = context;
        this.callbackHandler = handler;
    }

    /**
     * With messages queued but no view, the step returns without popping or rescheduling.
     */
    final void showNextMessage() {
        if (this.messages.size() > 0) {
            if (this.toastView != null) {
                this.messageText.setText((String) this.messages.remove(0));
                showView();
                this.handler.removeCallbacks(this.nextRunnable);
                this.handler.postDelayed(this.nextRunnable, _DURATION);
            }
        } else if (AppConfig.x9Connected) {
            hideView();
        } else {
            removeView();
            this.callbackHandler.sendEmptyMessage(0);
        }
    }

    public void show() {
        // Each call inflates a new view and adds it hidden; it becomes visible only when
        // showNextMessage pops a message.
        this.toastView = View.inflate(this.context, R.layout.service_floating_toast, null);
        this.messageText = (TVTextView) this.toastView.findViewById(R.id.tv_toast);
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        WindowManager.LayoutParams wParams = new WindowManager.LayoutParams();
        wParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        wParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wParams.gravity = Gravity.TOP | Gravity.LEFT;
        wParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wParams.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.toastView, wParams);
        hideView();
    }

    /**
     * A first message waits 500 ms; any later one restarts the full 3000 ms timer. Example: a
     * enqueued at 0 ms shows and is popped at 500 ms, so b enqueued at 1000 ms finds size 1 and
     * shows at 1500 ms.
     */
    public void enqueue(String message) {
        this.messages.add(message);
        if (this.messages.size() == 1) {
            this.handler.removeCallbacks(this.nextRunnable);
            this.handler.postDelayed(this.nextRunnable, 500L);
            return;
        }
        this.handler.removeCallbacks(this.nextRunnable);
        this.handler.postDelayed(this.nextRunnable, _DURATION);
    }

    /**
     * Clears both toastView and windowManager, so a later show must rebuild the window; a second
     * call does nothing.
     */
    public void removeView() {
        if (this.toastView != null) {
            hideView();
            this.windowManager.removeView(this.toastView);
            this.toastView = null;
            this.windowManager = null;
        }
    }

    public void showView() {
        if (this.toastView != null) {
            this.toastView.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (this.toastView != null) {
            this.toastView.setVisibility(View.GONE);
        }
    }
}

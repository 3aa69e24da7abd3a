/*
 * Posted with an image URL; run queues a Volley image request, and the decoded bitmap becomes the
 * background of the main screen's rootView.
 */
package com.game.motionelf.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;

/**
 * Fetches a start image and shows it as the main screen's background.
 */
class BackgroundLoadTask implements Runnable, Response.Listener<Bitmap> {
    final ActivityMotionelf owner;
    final String url;

    BackgroundLoadTask(ActivityMotionelf owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // Max width and height of 0 ask Volley for no downscaling. No error listener is given, so
        // a failed fetch never calls onResponse and the old background stays.
        ApplicationApp.getInstance().getRequestQueue().add(new ImageRequest(url, this, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        // Volley delivers responses on the main thread, so the view can be changed directly here.
        owner.findViewById(R.id.rootView).setBackgroundDrawable(new BitmapDrawable(owner.getResources(), bitmap));
    }
}

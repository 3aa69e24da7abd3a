/*
 * Runs a slideshow of drawable ids taken from the intent. onCreate shows the first one, and each
 * display schedules nextTask after period ms, which calls showNext again. A key press jumps ahead
 * the same way. Once the index passes the end the activity finishes, so an empty or missing list
 * closes it at once.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * Help pictures: shows the "reslist" drawables in turn, each for "period" ms (a key skips to the
 * next), and closes after the last.
 */
public class ActivityHelpImage extends ActivityBase {
    ImageView imageView = null;
    int[] images = new int[0];
    int period = 2000;
    /**
     * Starts at -1 so the first showNext lands on 0.
     */
    int index = -1;
    final Handler handler = new Handler();
    final Runnable nextTask = new HelpImageTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_image);
        imageView = (ImageView) findViewById(R.id.iv_help);
        int[] list = getIntent().getIntArrayExtra("reslist");
        if (list != null) {
            images = list;
        }
        period = getIntent().getIntExtra("period", period);
        showNext();
    }

    /** Shows the next picture, or closes after the last one. */
    void showNext() {
        // Drops the pending timer, so after a key press the old timer cannot skip a second
        // picture.
        handler.removeCallbacks(nextTask);
        index++;
        if (index >= images.length) {
            finish();
            return;
        }
        imageView.setImageResource(images[index]);
        handler.postDelayed(nextTask, period);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops the timer before leaving, so showNext does not run after back.
            handler.removeCallbacks(nextTask);
            return super.onKeyDown(keyCode, event);
        }
        showNext();
        return true;
    }
}

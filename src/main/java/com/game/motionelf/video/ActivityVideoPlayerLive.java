/*
 * Reads the title and path from the launching intent, shows the title, and streams the path in a
 * VideoView with standard media controls. Playback starts as soon as the activity is created. The
 * completion listener ends the activity when the video finishes.
 */
package com.game.motionelf.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * Video player: plays the "path" extra (a URL) under its "title", and closes when it ends.
 */
public class ActivityVideoPlayerLive extends ActivityBase implements MediaPlayer.OnCompletionListener {
    VideoView videoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_video_title)).setText(title == null ? "" : title);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // The listener is set before playback starts, so an early end of playback still reaches
        // onCompletion.
        videoView.setOnCompletionListener(this);
        String path = getIntent().getStringExtra("path");
        // With no path extra, no video is loaded and the screen stays blank until the user leaves.
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        finish();
    }
}

package com.tormeren.video.activity;

import android.app.Activity;

public class VideoCoverActivity extends Activity {
}

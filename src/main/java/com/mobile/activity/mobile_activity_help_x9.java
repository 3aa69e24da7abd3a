/*
 * Shows a help chooser for two controller models, each button opening a web page in
 * ActivityWebView. onCreate sets display metrics, inflates the layout, wires both model buttons to
 * one shared listener and gives the top layout its own listener.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityWebView;

public class mobile_activity_help_x9 extends ActivityBase {

    TVButton x9Button = null;
    TVButton x9eButton = null;
    View topLayout = null;

    private void applyDisplayMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    private void initViews()
    {
        x9Button = (TVButton) findViewById(R.id.btn_x9);
        x9eButton = (TVButton) findViewById(R.id.btn_x9e);

        x9Button.setOnClickListener(clickListener);
        x9eButton.setOnClickListener(clickListener);

        topLayout = findViewById(R.id.layout_top);
        topLayout.setOnClickListener(new HelpCloseClickListener(this));
    }

    /**
     * Starts ActivityWebView with a page address in the "path" extra. openX9EHelp differs only in
     * the id query value: 3 here, 4 there.
     */
    public void openX9Help()
    {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("path", "http://www.vendor.example/video/tz/a.php?id=3");
        startActivity(intent);
    }

    public void openX9EHelp()
    {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("path", "http://www.vendor.example/video/tz/a.php?id=4");
        startActivity(intent);
    }

    /**
     * One listener instance serves both model buttons.
     */
    public View.OnClickListener clickListener = new HelpButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics go to DisplayUtil before setContentView, so they are in place when the layout
        // inflates.
        applyDisplayMetrics();
        setContentView(R.layout.activity_mobile_help_x9);
        initViews();

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Closes this screen whenever ActivityMotionelf has no instance on resume.
        if (ActivityMotionelf.getInstance()==null) {
            finish();
        }
    }
}

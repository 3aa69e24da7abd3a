/*
 * Touch-screen test launcher: it sets an action bar with an up arrow and a fixed title, and wires
 * a button that starts a separate activity with a "TestMode" extra of "Touch".
 * onOptionsItemSelected closes the screen on the up arrow, and onResume closes it whenever the
 * static getInstance check returns null.
 */
package com.mobile.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.android.motionelf.TormerenAppActivity;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;

public class mobile_activity_touch_detect extends ActivityBase
{

    /**
     * onCreate runs this before initViews so DisplayUtil holds this display's metrics first.
     */
    private void applyDisplayMetrics()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        DisplayUtil.setMetrics(displaymetrics);
    }

    private void setupActionBar()
    {
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("\u624B\u673A\u89E6\u5C4F\u6D4B\u8BD5");
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_color_actionbar));
    }

    public void initViews()
    {
        setContentView(R.layout.mobile_layout_activity_touch_test);
        setupActionBar();
        TVButton button = (TVButton)findViewById(R.id.btn_test);
        button.setOnClickListener(new TouchTestStartClickListener(this));
    }

    public void startTouchTest()
    {
        // Any exception while building or starting the intent is caught and ignored, leaving the
        // user on this screen.
        try
        {
            Intent intent = new Intent(this, TormerenAppActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("TestMode", "Touch");
            // putExtras copies the bundle's entries, so the mode arrives as a plain String extra
            // keyed "TestMode".
            intent.putExtras(bundle);
            startActivity(intent);
        }
        catch(Exception exception) { }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        applyDisplayMetrics();
        initViews();
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // The up arrow enabled in setupActionBar arrives as android.R.id.home; the return value
        // still comes from the superclass.
        if(menuitem.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(menuitem);
    }

    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the screen closes whenever the instance has gone.
        if(ActivityMotionelf.getInstance() == null)
            finish();
    }
}

/*
 * Shows the installed apps in a grid so the user can pick one, with a help button that opens a web
 * page. initViews wires listener objects that are fields built around this activity, makes the
 * loading bar visible and starts AppLoadTask on a background thread. addApp registers a package
 * with DeviceInfo when an ActivityMotionelf instance exists, then posts DelayedAddTask on the
 * shared handler. updateAppList copies AppManager's list into the adapter, posts a task to the
 * front of the queue and schedules a refresh 100 ms later.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.tormeren.app.model.InstalledApp;
import com.tormeren.app.uri.DeviceInfo;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityWebView;
import com.game.motionelf.manager.AppManager;

import java.util.ArrayList;

public class ActivityAppAdd extends ActivityBase {
    private AppSelectAdapter appAdapter = null;
    GridView gridView = null;
    public ProgressBar loadingBar = null;
    public ArrayList apps = new ArrayList();
    public View placeholderView = null;
    public TVButton helpButton = null;
    public String label = "";
    public String hint = "";
    public View.OnFocusChangeListener helpFocusListener = new HelpFocusListener(this);
    public View.OnClickListener helpClickListener = new HelpClickListener(this);
    public View.OnKeyListener gridKeyListener = new GridKeyListener(this);
    /**
     * Both selectedIndex and focusedIndex start at -1, which is not a valid grid position.
     */
    public int selectedIndex = -1;
    public View.OnFocusChangeListener gridFocusListener = new GridFocusListener(this);
    public AdapterView.OnItemClickListener gridItemClickListener = new GridItemClickListener(this);
    public int focusedIndex = -1;
    public AdapterView.OnItemSelectedListener gridItemSelectedListener = new GridItemSelectedListener(this);
    /**
     * Shared by addApp and refreshLater for their delayed posts, so both kinds of task run on this
     * handler's thread.
     */
    public Handler handler = new RefreshHandler(this);

    public void initViews() {
        // The adapter must exist before setAdapter, and this activity is passed in both argument
        // positions.
        this.appAdapter = new AppSelectAdapter(this, this);
        this.gridView = (GridView)findViewById(R.id.gridview);
        this.gridView.setAdapter(this.appAdapter);
        this.helpButton = (TVButton) findViewById(R.id.btn_help);
        this.helpButton.setOnClickListener(this.helpClickListener);
        this.helpButton.setOnFocusChangeListener(this.helpFocusListener);
        this.loadingBar = (ProgressBar) findViewById(R.id.iv_loading);
        // Shown before loading begins, so the grid has a visible busy state while AppLoadTask
        // runs.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.gridView.setOnItemClickListener(this.gridItemClickListener);
        this.gridView.setOnItemSelectedListener(this.gridItemSelectedListener);
        this.gridView.setOnKeyListener(this.gridKeyListener);
        this.gridView.setOnFocusChangeListener(this.gridFocusListener);
        // Called last so the adapter and every listener are attached before the load thread can
        // deliver results.
        loadApps();
    }

    public void addApp(InstalledApp app) {
        // With no ActivityMotionelf instance, nothing is registered, but the delayed task below is
        // still posted.
        if (ActivityMotionelf.getInstance() != null) {
            DeviceInfo.addGame(ActivityMotionelf.getInstance(), app.packageName);
        }

        // DelayedAddTask runs 1000 ms after the registration call.
        this.handler.postDelayed(new DelayedAddTask(this), 1000);
    }

    public void openHelpPage() {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("path", "http://www.gamepad-maker.example/video/tz/a.php?id=7");
        startActivity(intent);
    }

    public void sendAddGameEvent() {
        Intent intent = new Intent("tormeren_floating_service_event");
        intent.putExtra("action", "add_game_event");
        sendBroadcast(intent);
    }

    public void loadApps() {
        // Each call starts a new thread, so two calls run two loads at the same time.
        new Thread(new AppLoadTask(this)).start();
    }
    public void refreshLater() {
        this.handler.postDelayed(new DelayedRefreshTask(this), 100);
    }

    public void updateAppList() {
        // The adapter gets a new list object holding the same elements as AppManager.appList, so
        // later adds or removes on that list do not change the adapter's items.
        ArrayList appsCopy = new ArrayList();
        appsCopy.addAll(AppManager.getInstance().appList);
        this.appAdapter.setItems(appsCopy);
        postFrontUpdate();
        refreshLater();
    }

    public void postFrontUpdate() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one. postAtFrontOfQueue runs FrontUpdateTask before messages already waiting.
        Handler frontHandler = new Handler();
        frontHandler.postAtFrontOfQueue(new FrontUpdateTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_app_selection);

        // initViews calls findViewById, which needs the layout set on the line above.
        initViews();
    }
}

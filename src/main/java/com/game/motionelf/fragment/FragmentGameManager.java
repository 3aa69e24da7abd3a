/*
 * Shows three lists backed by AppManager's shared collections: installedGames and updateGames in
 * MyGameAdapter grids, and downloadTasks as name-plus-percent rows. A click or long click on any
 * of them builds a popup of at most two actions for that item's package, kept in popupPackage and
 * popupActions. A click in the popup hides it and dispatches the action in runAction, which mostly
 * hands off to ActivityMotionelf dialogs. The fragment sets a GameListHandler built with itself as
 * AppManager's changeHandler, and refresh rebuilds all three lists from AppManager's current
 * state.
 */
package com.game.motionelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityAppAdd;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.MyGameAdapter;
import com.game.motionelf.adapter.PopupItemAdapter;
import com.game.motionelf.bean.GameInfo;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.manager.AppManager;
import com.game.motionelf.model.PopupItem;
import com.tormeren.app.model.InstalledApp;

import java.util.ArrayList;

/**
 * My games: the installed games this app knows, the downloads under way and the games with an
 * update. Picking one opens a popup of its actions (start, uninstall, install, delete the APK,
 * cancel the download, update); adding an installed app opens ActivityAppAdd.
 */
public class FragmentGameManager extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Action codes double as indexes into ACTION_TITLES, so their order must match that array's
     * order.
     */
    static final int ACTION_START = 0;
    static final int ACTION_UNINSTALL = 1;
    static final int ACTION_INSTALL = 2;
    static final int ACTION_DELETE_APK = 3;
    static final int ACTION_CANCEL_DOWNLOAD = 4;
    static final int ACTION_UPDATE = 5;
    private static final int[] ACTION_TITLES = { R.string.str_start_game, R.string.str_uninstall_game,
            R.string.str_install, R.string.str_delete_apk_item, R.string.str_cancel_download_item, R.string.str_update };

    private View rootView = null;
    private GridView gamesView = null;
    private ListView downloadsView = null;
    private GridView updatesView = null;
    private ListView popupView = null;
    private MyGameAdapter gamesAdapter = null;
    private MyGameAdapter updatesAdapter = null;
    private PopupItemAdapter popupAdapter = null;
    /**
     * The action codes behind the popup rows, in row order; each showPopup rebuilds it.
     */
    private ArrayList popupActions = new ArrayList();
    /**
     * The package the open popup acts on; it is set before the popup is shown and read by
     * runAction.
     */
    private String popupPackage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_manager, container, false);
        gamesView = (GridView) rootView.findViewById(R.id.gv_my_games);
        downloadsView = (ListView) rootView.findViewById(R.id.lv_downloads);
        updatesView = (GridView) rootView.findViewById(R.id.gv_updates);
        popupView = (ListView) rootView.findViewById(R.id.lv_game_popup);
        gamesAdapter = new MyGameAdapter(getActivity());
        updatesAdapter = new MyGameAdapter(getActivity());
        popupAdapter = new PopupItemAdapter(getActivity());
        gamesView.setAdapter(gamesAdapter);
        updatesView.setAdapter(updatesAdapter);
        popupView.setAdapter(popupAdapter);
        AdapterView[] lists = { gamesView, downloadsView, updatesView };
        for (int i = 0; i < lists.length; i++) {
            lists[i].setOnItemClickListener(this);
            lists[i].setOnItemLongClickListener(this);
        }
        popupView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_add_game).setOnClickListener(this);
        // Registered here and registered again in refresh if it was cleared, so AppManager keeps
        // holding a handler built with this fragment.
        AppManager.getInstance().changeHandler = new GameListHandler(this);
        refresh();
        return rootView;
    }

    public void setData(Object obj) {
        refresh();
    }

    @Override
    public void refresh() {
        // setData can call this before the view exists; the adapters are not built yet, so it
        // returns.
        if (rootView == null) {
            return;
        }
        AppManager manager = AppManager.getInstance();
        if (manager.changeHandler == null) {
            manager.changeHandler = new GameListHandler(this);
        }
        gamesAdapter.setItems(manager.installedGames);
        updatesAdapter.setItems(manager.updateGames);
        ArrayList titles = new ArrayList();
        for (int i = 0; i < manager.downloadTasks.size(); i++) {
            DownloadTask task = (DownloadTask) manager.downloadTasks.get(i);
            // Example: a task named Foo at 42 percent shows as "Foo  42%", with two spaces.
            titles.add(task.gameName + "  " + task.getProgress() + "%");
        }
        setTitles(downloadsView, titles);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), ActivityAppAdd.class));
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long click does the same as a click and consumes the event, so no further long-press
        // handling runs.
        onItemClick(parent, view, position, id);
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppManager manager = AppManager.getInstance();
        if (parent == popupView) {
            popupView.setVisibility(View.GONE);
            // The modulo keeps the position inside popupActions; with a single action, position 1
            // would map back to 0.
            runAction((Integer) popupActions.get(position % popupActions.size()));
        } else if (parent == gamesView) {
            // Positions line up with the grid items because the adapters were given these same
            // AppManager lists.
            showPopup(((InstalledApp) manager.installedGames.get(position)).packageName, ACTION_START, ACTION_UNINSTALL);
        } else if (parent == updatesView) {
            showPopup(((InstalledApp) manager.updateGames.get(position)).packageName, ACTION_UPDATE, ACTION_UNINSTALL);
        } else {
            DownloadTask task = (DownloadTask) manager.downloadTasks.get(position);
            // A finished download offers install and delete of its APK; any other state only
            // offers cancel, and -1 means no second action.
            if (task.state == DownloadTask.STATE_DONE) {
                showPopup(task.packageName, ACTION_INSTALL, ACTION_DELETE_APK);
            } else {
                showPopup(task.packageName, ACTION_CANCEL_DOWNLOAD, -1);
            }
        }
    }

    private void showPopup(String pkg, int first, int second) {
        popupPackage = pkg;
        popupActions.clear();
        ArrayList items = new ArrayList();
        // Negative codes are skipped, so the popup has one row when second is -1; popupActions and
        // items stay in step row for row.
        int[] actions = { first, second };
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] >= 0) {
                popupActions.add(actions[i]);
                items.add(new PopupItem(getString(ACTION_TITLES[actions[i]]), R.drawable.color_default, R.drawable.color_active));
            }
        }
        popupAdapter.setItems(items);
        popupView.setVisibility(View.VISIBLE);
        // Focus moves into the popup so key navigation continues inside it.
        popupView.requestFocus();
    }

    void runAction(int action) {
        ActivityMotionelf main = ActivityMotionelf.getInstance();
        AppManager manager = AppManager.getInstance();
        if (action == ACTION_START) {
            // Packages without a launcher entry give a null intent, and nothing starts.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(popupPackage);
            if (intent != null) {
                startActivity(intent);
            }
        } else if (action == ACTION_UNINSTALL) {
            main.showUninstallDialog(popupPackage);
        } else if (action == ACTION_INSTALL) {
            DownloadTask task = manager.getDownloadTask(popupPackage);
            // The download task for this package supplies the channel and the name recorded with
            // the install.
            main.recordInstall(popupPackage, task.channel, task.gameName);
        } else if (action == ACTION_DELETE_APK) {
            main.showDeleteApkDialog(popupPackage);
        } else if (action == ACTION_CANCEL_DOWNLOAD) {
            main.showCancelDownloadDialog(popupPackage);
        } else if (action == ACTION_UPDATE) {
            // Update opens page 2 with the game id only when AppManager knows a GameInfo for the
            // package.
            GameInfo info = manager.getGameInfo(popupPackage);
            if (info != null) {
                openPage(2, info.getGameId());
            }
        }
    }
}

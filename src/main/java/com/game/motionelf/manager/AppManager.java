/*
 * A process-wide singleton that holds the "my games" state, which screens read straight from its
 * public lists. Each refresh method builds one list into a new ArrayList, swaps the field in whole
 * and sets changed. notifyDataChanged later turns that flag, or any running download, into a
 * single what-0 message to changeHandler. refreshUpdateTasks reads installedGames and
 * installedVersions, so it is current only after refreshInstalledGames has run. Downloads go
 * through the downloader field, which stays null until it is assigned from outside, and every
 * method that needs it returns early or false while it is null.
 */
package com.game.motionelf.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.game.motionelf.ApplicationApp;
import com.game.motionelf.data.AppState;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.parser.ResponseParser;
import com.game.motionelf.bean.GameInfo;
import com.tormeren.app.model.InstalledApp;
import com.tormeren.app.uri.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps "my games": the installed games this app knows (the game list's packages and the apps the
 * user added), the downloads under way and the games with a newer version; starts downloads and
 * installs.
 */
public class AppManager {
    /**
     * release() clears this, so the next getInstance() builds a fresh manager with empty lists and
     * a null downloader.
     */
    private static AppManager instance = null;

    /**
     * Null until assigned from outside; retry, refreshDownloadTasks, download, getDownloadTask and
     * removeDownloadTask all check it first.
     */
    public ServiceDownloader downloader = null;
    /** Installed apps that can be added as games (ActivityAppAdd). */
    public ArrayList appList = new ArrayList();
    /**
     * InstalledApp entries rebuilt by refreshInstalledGames; this class only replaces the list and
     * never edits it in place.
     */
    public ArrayList installedGames = new ArrayList();
    /**
     * DownloadTask entries from the downloader, leaving out finished ones whose package is now
     * installed.
     */
    public ArrayList downloadTasks = new ArrayList();
    /**
     * The subset of installedGames whose installed version differs from the game list's version.
     */
    public ArrayList updateGames = new ArrayList();
    /** Told (what 0) when the lists above changed; my games sets it. */
    public Handler changeHandler = null;
    /**
     * Maps each package name to its installed versionName, with a null versionName stored as an
     * empty string; filled in the same pass as installedGames.
     */
    private HashMap installedVersions = new HashMap();
    /**
     * Starts true, so the first notifyDataChanged made while a handler is set sends a message; it
     * is cleared only when a message is sent.
     */
    private boolean changed = true;

    /**
     * Synchronized, so two threads calling at once get the same manager.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Drops the downloader and handler references and forgets the singleton; the lists stay on
     * this object but can no longer be reached through getInstance.
     */
    public void release() {
        downloader = null;
        changeHandler = null;
        instance = null;
    }

    /**
     * May return null, so callers check the result before using it.
     */
    private Context context() {
        return ApplicationApp.getInstance();
    }

    /** Starts again the downloads that failed, once the network is back. */
    public void retry() {
        // Without a network a retry would just fail again, so the whole pass is skipped.
        if (downloader == null || context() == null || !DeviceInfo.isNetworkConnected(context())) {
            return;
        }
        // Each failed task goes back to the same downloader object, and changed is set for each
        // restarted task so the next notifyDataChanged redraws.
        ArrayList tasks = downloader.getTasks();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = (DownloadTask) tasks.get(i);
            if (task.state == DownloadTask.STATE_FAILED) {
                downloader.download(task);
                changed = true;
            }
        }
    }

    /**
     * The known set is the user's added games plus every package name in the parsed game list, and
     * only installed packages in that set are kept. For example, added {a}, game list {b, c} and
     * installed {a, c, d} give installedGames a and c.
     */
    public void refreshInstalledGames() {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        // A HashSet makes each membership test constant time while scanning every installed
        // package, and a package that appears in both sources counts once.
        HashSet known = new HashSet(DeviceInfo.getAddedGames(ctx));
        ArrayList allGames = ResponseParser.getInstance().getAllGames();
        // allGames is null before the game list is parsed; then only the added games count.
        for (int i = 0; allGames != null && i < allGames.size(); i++) {
            known.add(((GameInfo) allGames.get(i)).getPackageName());
        }
        ArrayList games = new ArrayList();
        HashMap versions = new HashMap();
        PackageManager pm = ctx.getPackageManager();
        // Flags 0 fetch only basic package data, which is enough for the label, icon and
        // versionName.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (known.contains(info.packageName)) {
                games.add(toInstalledApp(pm, info));
                versions.put(info.packageName, info.versionName == null ? "" : info.versionName);
            }
        }
        // Both fields are swapped in together, so installedGames and installedVersions always
        // describe the same scan.
        installedGames = games;
        installedVersions = versions;
        changed = true;
    }

    /** Downloads whose game got installed meanwhile leave the list with their APK. */
    public void refreshDownloadTasks() {
        // Without a downloader, downloadTasks keeps its last value and changed is not set.
        if (downloader == null) {
            return;
        }
        ArrayList tasks = downloader.getTasks();
        ArrayList list = new ArrayList();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = (DownloadTask) tasks.get(i);
            // A finished task whose package is now installed is passed to downloader.cancel and
            // left out of the list; every other task stays, whatever its state.
            if (task.state == DownloadTask.STATE_DONE && isInstalled(task.packageName)) {
                downloader.cancel(task.packageName);
            } else {
                list.add(task);
            }
        }
        downloadTasks = list;
        changed = true;
    }

    /** Installed games whose version differs from the game list's. */
    public void refreshUpdateTasks() {
        ArrayList list = new ArrayList();
        // Uses installedGames and installedVersions from the last refreshInstalledGames.
        for (int i = 0; i < installedGames.size(); i++) {
            InstalledApp app = (InstalledApp) installedGames.get(i);
            GameInfo info = getGameInfo(app.packageName);
            // A game counts only if the game list gives a non-empty version. A null installed
            // versionName was stored as an empty string, so it differs from any listed version.
            // Listed 2.1 with installed 2.0 adds the game; listed 2.0 with installed 2.0 does not.
            // The test is plain string equality, so 2.0 and 2.0.0 also count as different.
            if (info != null && !TextUtils.isEmpty(info.getVersion())
                    && !info.getVersion().equals(installedVersions.get(app.packageName))) {
                list.add(app);
            }
        }
        updateGames = list;
        changed = true;
    }

    /**
     * Sends at most one what-0 message per call, and only when something changed since the last
     * message was sent.
     */
    public void notifyDataChanged() {
        if (downloader != null) {
            // A running download changes its progress without any event.
            ArrayList tasks = downloader.getTasks();
            for (int i = 0; i < tasks.size(); i++) {
                if (((DownloadTask) tasks.get(i)).state == DownloadTask.STATE_RUNNING) {
                    changed = true;
                }
            }
        }
        // With no handler set, changed stays true, so the update is delivered once a handler
        // appears.
        if (changed && changeHandler != null) {
            changed = false;
            changeHandler.sendEmptyMessage(0);
        }
    }

    /**
     * A linear search of the parsed game list that returns the first entry with this package name.
     * It returns null when the list is missing or nothing matches, and it skips entries whose
     * package name is null.
     */
    public GameInfo getGameInfo(String pkg) {
        ArrayList allGames = ResponseParser.getInstance().getAllGames();
        for (int i = 0; allGames != null && i < allGames.size(); i++) {
            GameInfo info = (GameInfo) allGames.get(i);
            if (info.getPackageName() != null && info.getPackageName().equals(pkg)) {
                return info;
            }
        }
        return null;
    }

    /** Starts downloading a game's APK; false while the download service is not bound. */
    public boolean download(String pkg, String gameName, String url, String channel) {
        if (downloader == null) {
            return false;
        }
        downloader.download(new DownloadTask(pkg, gameName, url, channel));
        // Logs a download event labelled with the game name.
        trackEvent("download", new String[] { gameName });
        // The flag is raised for other screens to pick up; downloadTasks itself is not rebuilt
        // here.
        AppState.needRefreshDownloads = true;
        return true;
    }

    /** Asks Android to install the downloaded APK of the package. */
    public boolean installApk(String pkg, String channel) {
        DownloadTask task = getDownloadTask(pkg);
        Context ctx = context();
        // Returns false when there is no task for the package, its file is missing or not a
        // regular file, or there is no context.
        if (task == null || task.file == null || !task.file.isFile() || ctx == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system package installer handle the file URI.
        intent.setDataAndType(Uri.fromFile(task.file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context, not an Activity, starts the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

    /**
     * Flags the download lists for refresh and, if the downloader still has the task, opens the
     * installer for its file right away.
     */
    public void onDownloadFinished(String pkg) {
        AppState.needRefreshDownloads = true;
        DownloadTask task = getDownloadTask(pkg);
        if (task != null) {
            installApk(pkg, task.channel);
        }
    }

    public DownloadTask getDownloadTask(String pkg) {
        // Null when there is no downloader; otherwise whatever downloader.getTask returns for the
        // package.
        return downloader == null ? null : downloader.getTask(pkg);
    }

    /** Cancels the download or deletes the downloaded APK. */
    public void removeDownloadTask(String pkg) {
        if (downloader != null) {
            downloader.cancel(pkg);
        }
        // Set even without a downloader, so screens still reload their download lists.
        AppState.needRefreshDownloads = true;
    }

    /** Fills appList with the installed apps that are not games yet (runs off the main thread). */
    public void loadAppList(Context ctx) {
        // ctx is used directly, so callers must pass a non-null context.
        HashSet added = new HashSet(DeviceInfo.getAddedGames(ctx));
        ArrayList list = new ArrayList();
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            ApplicationInfo ai = info.applicationInfo;
            // Keeps only non-system apps and drops this app and any package already added as a
            // game. A system dialer, this app and an added game are all dropped; a third-party app
            // not yet added stays.
            if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !info.packageName.equals(ctx.getPackageName()) && !added.contains(info.packageName)) {
                list.add(toInstalledApp(pm, info));
            }
        }
        // The new list is swapped in whole rather than filled in place.
        appList = list;
    }

    /**
     * Asks PackageManager for the package; the NameNotFoundException thrown for a missing package
     * means it is not installed.
     */
    private boolean isInstalled(String pkg) {
        try {
            return context().getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * When the PackageInfo has no applicationInfo, the package name is used as the label and no
     * icon is set.
     */
    private static InstalledApp toInstalledApp(PackageManager pm, PackageInfo info) {
        InstalledApp app = new InstalledApp();
        app.packageName = info.packageName;
        if (info.applicationInfo != null) {
            app.name = String.valueOf(pm.getApplicationLabel(info.applicationInfo));
            app.icon = pm.getApplicationIcon(info.applicationInfo);
        } else {
            app.name = info.packageName;
        }
        return app;
    }

    /** The driver screen's help page was opened (1). */
    public void setHelpState(int state) {
        if (context() != null) {
            // commit() writes synchronously, so the value is stored when this returns; nothing is
            // written when there is no context.
            context().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("HelpState", state).commit();
        }
    }

    /**
     * Joins args with commas into one label, so {"A", "B"} becomes "A,B".
     */
    public void trackEvent(String event, String[] args) {
        StatisticsManager.getInstance().onEvent(event, TextUtils.join(",", args));
    }
}

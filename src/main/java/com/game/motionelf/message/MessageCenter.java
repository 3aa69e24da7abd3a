/*
 * A singleton that owns the main screen's dialogs and toasts and the three Handlers other code
 * posts to. init must run with the activity and root view before any dialog or toast is shown,
 * because every builder uses owner. A confirm dialog carries its action id and data string into a
 * ConfirmClickListener. onConfirm runs the chosen action, and the exit dialog reports through
 * ExitClickListener to onExit.
 */
package com.game.motionelf.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityScanBluetooth;
import com.game.motionelf.manager.AppManager;
import com.game.motionelf.net.UserManager;

/**
 * The main screen's dialogs and toasts. Confirmations come as a Bundle (title, content,
 * postivebutton, negativebutton, actionid, bundledata) and run their action on confirm: 4 delete
 * a downloaded APK, 5 uninstall, 6 cancel a download, 12 cancel a collection, 15 connect the pad
 * (automatic scan or the system settings).
 */
public class MessageCenter {
    private static MessageCenter instance = null;

    ActivityMotionelf owner = null;
    View rootView = null;
    /**
     * The latest dialog shown, kept so onPause can dismiss it.
     */
    AlertDialog dialog = null;

    /**
     * These are created with the singleton, so they bind to the looper of the thread that first
     * calls getInstance.
     */
    public Handler dialogHandler = new DialogMessageHandler(this);
    public Handler eventHandler = new EventMessageHandler(this);
    public Handler toastHandler = new ToastMessageHandler(this);

    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public void init(ActivityMotionelf owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    /**
     * Dismisses a showing dialog so it does not outlive the paused activity's window, then forgets
     * it.
     */
    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void showMessage(String message) {
        Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
    }

    public void showExitDialog() {
        // One listener serves all three buttons, and onExit tells them apart by the button
        // constant.
        DialogInterface.OnClickListener listener = new ExitClickListener(this);
        dialog = new AlertDialog.Builder(owner).setTitle(R.string.str_msg_title).setMessage(R.string.str_exit_app)
                .setPositiveButton(R.string.str_button_exit, listener)
                .setNeutralButton(R.string.str_button_background, listener)
                .setNegativeButton(R.string.str_button_no, listener).show();
    }

    public void showUsageDialog() {
        // Builds the same Bundle a dialogHandler message would carry, with action id 16 and no
        // bundledata, and shows it directly.
        Bundle bundle = new Bundle();
        bundle.putString("title", owner.getString(R.string.str_msg_title));
        bundle.putString("content", owner.getString(R.string.str_usage_access));
        bundle.putString("postivebutton", owner.getString(R.string.str_button_yes));
        bundle.putString("negativebutton", owner.getString(R.string.str_button_no));
        bundle.putInt("actionid", 16);
        showConfirmDialog(bundle);
    }

    void showConfirmDialog(Bundle bundle) {
        // Missing keys give 0 for actionid and null for strings, so a Bundle without bundledata
        // passes null as the action's data.
        DialogInterface.OnClickListener listener = new ConfirmClickListener(this, bundle.getInt("actionid"), bundle.getString("bundledata"));
        dialog = new AlertDialog.Builder(owner).setTitle(bundle.getString("title")).setMessage(bundle.getString("content"))
                .setPositiveButton(bundle.getString("postivebutton"), listener)
                .setNegativeButton(bundle.getString("negativebutton"), listener).show();
    }

    /**
     * Action 15 acts on both buttons: yes runs the Bluetooth request and no opens the system
     * Bluetooth settings. Every other action runs only on yes. Action 12 parses data as an int, so
     * a non-numeric string throws NumberFormatException. Action 16 saves hint state 1 before it
     * opens the usage access settings.
     */
    void onConfirm(int actionId, String data, boolean positive) {
        if (actionId == 15) {
            if (positive) {
                showBluetoothRequest();
            } else {
                owner.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
            }
        } else if (!positive) {
            return;
        } else if (actionId == 4 || actionId == 6) {
            AppManager.getInstance().removeDownloadTask(data);
        } else if (actionId == 5) {
            owner.removeGame(data);
        } else if (actionId == 12) {
            UserManager.getInstance().removeGameRecord(Integer.parseInt(data));
        } else if (actionId == 16) {
            owner.saveHintUsage(1);
            owner.openUsageAccessSettings();
        }
    }

    /**
     * Exit quits the app, the neutral button sends it to the background, and No only closes the
     * dialog.
     */
    void onExit(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.exitApp(true);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            owner.moveToBackground();
        }
    }

    /**
     * Bluetooth off: ask to turn it on; on: scan for the pad.
     */
    void showBluetoothRequest() {
        if (owner.isBluetoothReady()) {
            owner.startActivity(new Intent(owner, ActivityScanBluetooth.class));
        } else {
            owner.requestBluetoothEnable();
        }
    }
}

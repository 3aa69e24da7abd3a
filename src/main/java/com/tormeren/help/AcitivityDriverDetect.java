/*
 * A full-screen driver diagnosis screen. onCreate fills the app version and MAC labels and puts
 * "detecting" placeholders in the result labels. It builds a DetectController with the loading
 * popup's layout and hands it resultHandler, then posts detectRunnable after 500 ms. That runnable
 * calls startDetect only while this activity is on top; startDetect clears the four static slots,
 * shows the popup and starts the detector. DetectStateHandler then updates the labels and
 * dismisses the popup. A return with request code 100 schedules detection again, and gamepad A/B
 * keys are remapped to centre/back.
 */
package com.tormeren.help;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.config.AppConfig;
import com.velraria.support.ViewTools;
import com.tormeren.app.detect.DetectController;
import com.tormeren.app.uri.DeviceInfo;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVRelativeLayout;
import com.tormeren.common.TVTextView;
import com.tormeren.drivermanage.DriverUtils;
import com.tormeren.drivermanage.MainActivity;
import com.game.motionelf.R;
import com.game.motionelf.manager.AppManager;

public class AcitivityDriverDetect extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate. setResultHandler dereferences it, so it must exist before that call.
     */
    DetectController detector;

    /**
     * Shared with DetectStateHandler, which sets one slot to 1 for each device type found. They
     * are cleared at startDetect and again before being refilled.
     */
    static int slot1 = 0;
    static int slot2 = 0;
    static int slot3 = 0;
    static int slot4 = 0;

    ImageView motionStatusIcon, keyStatusIcon;
    TVTextView driverVersionText, sysVersionText, rootStatusText, sensorText;
    TVTextView motionTitle, keyTitle, connectStateText;
    TVTextView macInfoText, hallVersionText;
    TVButton reinstallButton, uninstallButton, backButton;

    RelativeLayout loadingLayout;
    View loadingView;
    private PopupWindow loadingPopup;
    View rootView;
    TVTextView dialogText;

    /**
     * Set to this in onCreate. ToastHandler and the report in DetectStateHandler read it, so they
     * need onCreate to have run.
     */
    Context context;
    static String detectInfo;

    public void setDialogText(String text) {
        // dialogText comes from initLoadingPopup, so this works only after that has run.
        dialogText.setText(text);
    }

    final boolean isDetectActivityTop() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        ComponentName cn = info.topActivity;
        // Matches by substring of the class name of the top activity in the most recent task.
        return cn != null && cn.getClassName().contains("AcitivityDriverDetect");
    }

    public void showMessage(String msg) {
        // Goes through toastHandler, which runs on the thread that built this activity. Callers on
        // other threads can therefore show a toast.
        Message msgobj = new Message();
        msgobj.obj = msg;
        toastHandler.sendMessage(msgobj);
    }

    private Handler toastHandler = new ToastHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        detectInfo = "";
        setContentView(R.layout.activity_assistant_detect);

        // Must follow setContentView, since it looks up layout_root. It must also precede the
        // DetectController construction, which takes loadingLayout.
        initLoadingPopup();

        context = this;

        hallVersionText = (TVTextView) findViewById(R.id.tv_hall_version);
        macInfoText = (TVTextView) findViewById(R.id.tv_mac_info);
        String hallversion = DriverUtils.getAppVersion(this);
        hallVersionText.setText(String.format(getResources()
                .getString(R.string.m_title_handle_version), "V" + hallversion));

        String mac = DriverUtils.getMacAddress(this);
        // A null or empty MAC shows the "unknown" label instead.
        if (mac == null || mac.equals("")) {
            mac = getResources().getString(R.string.m_title_handle_unknown);
        }
        macInfoText.setText(String.format(getResources().getString(
                R.string.m_title_handle_mac), mac));

        ImageView touchView = (ImageView) findViewById(R.id.check_touch);
        motionStatusIcon = (ImageView) findViewById(R.id.iv_motion_status);
        keyStatusIcon = (ImageView) findViewById(R.id.iv_key_status);
        motionTitle = (TVTextView) findViewById(R.id.iv_title_motion);
        keyTitle = (TVTextView) findViewById(R.id.iv_title_key);
        driverVersionText = (TVTextView) findViewById(R.id.tv_driver_version);
        sysVersionText = (TVTextView) findViewById(R.id.tv_sys_version);
        rootStatusText = (TVTextView) findViewById(R.id.tv_root_status);
        sensorText = (TVTextView) findViewById(R.id.tv_sys_sensor);
        connectStateText = (TVTextView) findViewById(R.id.tv_connect_states);

        // Only deviceType 1 shows the sensor line. INVISIBLE keeps its space in the layout.
        if (AppConfig.deviceType == 1) {
            sensorText.setVisibility(View.VISIBLE);
        } else {
            sensorText.setVisibility(View.INVISIBLE);
        }

        // These placeholders stay until message 12 replaces them.
        String show = getResources().getString(R.string.detect_ing);
        driverVersionText.setText(String.format(
                getResources().getString(R.string.detect_driver_version),
                show));
        sysVersionText.setText(String.format(getResources().getString(
                R.string.detect_sys_version), show));
        rootStatusText.setText(String.format(getResources().getString(
                R.string.detect_root_status), show));
        sensorText.setText(String.format(getResources().getString(
                R.string.detect_sensor_name), show));
        connectStateText.setText(String.format(getResources().getString(
                R.string.detect_connect_state), show));

        detector = new DetectController(context, loadingLayout, touchView);
        // resultHandler is a field initializer, so it already exists here even though it is
        // declared further down.
        setResultHandler(resultHandler);

        reinstallButton = (TVButton) findViewById(R.id.btn_reinstall);
        reinstallButton.setOnClickListener(new ReinstallClickListener(this));
        uninstallButton = (TVButton) findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new UninstallClickListener(this));
        backButton = (TVButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
        // Device type 2 hides the uninstall button and the whole motion row.
        if (DeviceInfo.getDeviceType(this) == 2) {
            uninstallButton.setVisibility(View.GONE);
            motionTitle.setVisibility(View.GONE);
            motionStatusIcon.setVisibility(View.GONE);
        }

        // The delay gives the screen time to come up before detection. The runnable re-checks that
        // this screen is still on top.
        delayHandler.postDelayed(detectRunnable, 500);
        ViewTools.setupBackButton(backButton);

        AppManager.getInstance().trackEvent("手柄助手检测", new String[0]);
    }

    /**
     * Used for both the 500 ms start in onCreate and the 1000 ms restart in onActivityResult.
     */
    public Handler delayHandler = new Handler();
    public Runnable detectRunnable = new DetectRunnable(this);

    public void startDetect() {
        slot1 = 0;
        slot2 = 0;
        slot3 = 0;
        slot4 = 0;

        // Does nothing once dismissPopup has cleared loadingPopup, so a repeated detection runs
        // with no popup.
        showPopup();
        detector.start();
    }

    public Handler resultHandler = new DetectStateHandler(this);

    /**
     * 0 means no driver, 1 not connected and 2 connected. Any other value leaves the label as it
     * was.
     */
    public void showConnectState(int connected) {
        String stateFormat = getResources().getString(
                R.string.detect_connect_state);
        if (connected == 0) {
            String showText = getResources().getString(
                    R.string.m_title_nodirver);
            connectStateText.setText(String.format(stateFormat, showText));
        } else if (connected == 1) {
            String showText = getResources().getString(
                    R.string.m_title_unconnect);
            connectStateText.setText(String.format(stateFormat, showText));
        } else if (connected == 2) {
            String showText = getResources().getString(
                    R.string.m_title_connected);
            connectStateText.setText(String.format(stateFormat, showText));
        }
    }

    public void setResultHandler(Handler handler) {
        detector.setHandler(handler);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 restarts detection. resultCode and data are not checked.
        if (requestCode == 100) {
            delayHandler.postDelayed(detectRunnable, 1000);
        }
    }

    /**
     * Opens the driver screen only while this screen is on top. The type extra depends on
     * deviceType.
     */
    public void openDriverActivation() {
        if (isDetectActivityTop() == true) {
            Intent detectIntent = new Intent(this, MainActivity.class);
            Bundle bdl = new Bundle();
            // Any deviceType other than 1 gets "activedriver", and 1 gets "install".
            if (AppConfig.deviceType != 1) {
                bdl.putString("type", "activedriver");
            } else {
                bdl.putString("type", "install");
            }
            detectIntent.putExtras(bdl);
            startActivity(detectIntent);
        }
    }

    /**
     * Uninstall is offered only at deviceType 1. Otherwise a toast is shown and nothing opens.
     */
    public void openUninstall() {
        if (AppConfig.deviceType != 1) {
            showMessage("手机平台，无卸载功能");
            return;
        } else {
            Intent detectIntent = new Intent(this, MainActivity.class);
            Bundle bdl = new Bundle();
            // MainActivity reads the "type" extra to choose its mode.
            bdl.putString("type", "uninstall");
            detectIntent.putExtras(bdl);
            startActivity(detectIntent);
        }
    }

    public void initLoadingPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = this.findViewById(R.id.layout_root);
        // Inflated with no parent, since the view lives only inside the PopupWindow.
        loadingView = inflater.inflate(R.layout.loading_layout, null);
        loadingLayout = (TVRelativeLayout) loadingView
                .findViewById(R.id.Layout_loadingmap);
        dialogText = (TVTextView) loadingView
                .findViewById(R.id.dialog_tv_textview);
        loadingPopup = new PopupWindow(loadingView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingPopup.setTouchable(true);
        // Focusable lets the full-screen popup take key input while it is shown.
        loadingPopup.setFocusable(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The replacement KeyEvent keeps only the action and key code. Both down and up are
        // forwarded, so A acts as select and B as back.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(),
                    KeyEvent.KEYCODE_DPAD_CENTER));
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(),
                    KeyEvent.KEYCODE_BACK));
        }
        return super.dispatchKeyEvent(event);
    }

    public void showPopup() {
        if (loadingPopup != null) {
            // Anchored to the content root. The popup is MATCH_PARENT, so it covers the screen.
            loadingPopup.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismissPopup() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            // Clearing the reference makes later dismiss and show calls no-ops.
            loadingPopup = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the activity.
        dismissPopup();
    }

}

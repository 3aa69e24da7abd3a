/*
 * Dispatches broadcast commands, chosen by the string extra "action", to the floating window and
 * to shared AppConfig state. Each branch either writes a static AppConfig field, calls the window
 * directly, or posts a message to one of the window's handlers, so that work runs later on the
 * handler's thread. Actions that match no branch fall through to a generic path that forwards a
 * "text" extra to the window's message handler.
 */
package com.android.motionelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class CommandReceiver extends BroadcastReceiver
{
    final FloatingWindow window;

    CommandReceiver(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getStringExtra("action");
        // A missing or empty action ends the call with no effect, before the fallback text path is
        // reached.
        if (action != null && !action.equals(""))
        {
            if (action.equals("start_game_event"))
            {
                // Several branches read an extra named pkg_name_extra with different types (string
                // here, boolean and int below). The sender must put the type each branch reads, or
                // the getter returns its default.
                AppConfig.lastForegroundApp = intent.getStringExtra("pkg_name_extra");
            }
            else
            if (action.equals("change_server_event"))
            {
                // ignored
            }
            else
            if (action.equals("start_config_pkg"))
            {
                AppConfig.awaitingForeground = intent.getBooleanExtra("pkg_name_extra", false);
            }
            else
            if (action.equals("set_rotation_event"))
            {
                window.setRotationType(window, intent.getIntExtra("pkg_name_extra", 0));
            }
            else
            if (action.equals("uid"))
            {
                // Read as a long from the extra named "extra", defaulting to 0 when it is absent.
                AppConfig.lastTimestamp = intent.getLongExtra("extra", 0L);
            }
            else
            if (action.equals("add_game_event"))
            {
                window.touchHandler.sendEmptyMessage(200);
            }
            else
            if (action.equals("usb_host_event"))
            {
                if (window.statusHelper != null)
                {
                    window.statusHelper.requestReconnect();
                }
            }
            else
            if (action.equals("ble_scan_event"))
            {
                if (window.floatMenu != null)
                {
                    // Reconnect is requested before the scan restarts; both steps are skipped when
                    // no BLE controller exists yet.
                    window.floatMenu.requestReconnect();
                    window.floatMenu.startScan();
                }
            }
            else
            if (action.equals("start_test_keymapping"))
            {
                // The flag is set before the message is posted so the switch handler sees the new
                // value. Start and end post the same message (what 3, same package text) and
                // differ only in this flag.
                window.forceRemote = true;
                Message message = new Message();
                message.what = 3;
                message.obj = "com.test.keymapping";
                window.switchHandler.sendMessage(message);
            }
            else
            if (action.equals("end_test_keymapping"))
            {
                window.forceRemote = false;
                Message message = new Message();
                message.what = 3;
                message.obj = "com.test.keymapping";
                window.switchHandler.sendMessage(message);
            }
            else
            if (action.equals("stop_service"))
            {
                window.exitService();
            }
            else
            {
                // Fallback: any other action that carries a text extra has it forwarded as the
                // message object; without that extra the broadcast is dropped.
                String text = intent.getStringExtra("text");
                if (text != null)
                {
                    Message message = new Message();
                    message.obj = text;
                    window.messageHandler.sendMessage(message);
                    return;
                }
            }
        }
    }
}

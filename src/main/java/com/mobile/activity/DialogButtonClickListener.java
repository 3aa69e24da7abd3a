/*
 * Handles the three buttons of mobile_activity_dialog. Confirm and cancel turn the checked option
 * box into a result code passed to finishWithResult. The check button opens a forum thread on
 * ApiUrls.host in ActivityWebView.
 */
package com.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.game.motionelf.activity.manager.ActivityWebView;
import com.velraria.support.ApiUrls;

class DialogButtonClickListener implements View.OnClickListener {

    final mobile_activity_dialog dialog;

    DialogButtonClickListener(mobile_activity_dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Result codes: with options shown, confirm gives 11, 12 or 13 for 924g, x9e or other, and
        // cancel gives 21, 22 or 23. Without options, confirm gives 1 and cancel gives 2.
        if (view == dialog.confirmButton) {
            // If the options are shown but no box is checked, none of these branches calls
            // finishWithResult, so the dialog stays open.
            if (dialog.optionLayout.getVisibility() == View.VISIBLE) {
                // x9e is tested first, so it wins if more than one box is checked.
                if (dialog.x9eCheck.isChecked())
                    dialog.finishWithResult(12);
                else if (dialog.x924gCheck.isChecked())
                    dialog.finishWithResult(11);
                else if (dialog.otherCheck.isChecked())
                    dialog.finishWithResult(13);
            } else {
                dialog.finishWithResult(1);
            }
        } else if (view == dialog.cancelButton) {
            if (dialog.optionLayout.getVisibility() == View.VISIBLE) {
                // Uses the same test order as confirm, so x9e wins here too. Each cancel code is
                // 10 more than the confirm code for the same box: x9e gives 12 on confirm and 22
                // on cancel.
                if (dialog.x9eCheck.isChecked())
                    dialog.finishWithResult(22);
                else if (dialog.x924gCheck.isChecked())
                    dialog.finishWithResult(21);
                else if (dialog.otherCheck.isChecked())
                    dialog.finishWithResult(23);
            } else {
                dialog.finishWithResult(2);
            }
        } else if (view == dialog.checkButton && dialog.checkButton.getVisibility() == View.VISIBLE) {
            // Reacts only while the check button is visible. It does not finish the dialog, so no
            // result is set by this button.
            final Intent webIntent = new Intent(dialog, ActivityWebView.class);
            webIntent.putExtra("path", "http://" + ApiUrls.host + "/forum.php?mod=viewthread&tid=8071");
            dialog.startActivity(webIntent);
        }
    }
}

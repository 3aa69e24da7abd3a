/*
 * Makes the dialog's three option checkboxes behave as a single choice, and enables the dialog
 * buttons only while one of them is checked. Checking a box unchecks the other two, while
 * unchecking one leaves the others alone. Hidden buttons are never touched, which matches
 * initViews disabling only the visible ones when an option list is shown.
 */
package com.mobile.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final mobile_activity_dialog dialog;

    OptionCheckListener(mobile_activity_dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final CheckBox x924gCheck = dialog.x924gCheck;
        final CheckBox x9eCheck = dialog.x9eCheck;
        final CheckBox otherCheck = dialog.otherCheck;

        if (x924gCheck == buttonView) {
            // setChecked(false) on a box that was checked calls this listener again with isChecked
            // false. That call only re-runs the enable check below.
            if (isChecked) {
                x9eCheck.setChecked(false);
                otherCheck.setChecked(false);
            }
        } else if (x9eCheck == buttonView) {
            if (isChecked) {
                x924gCheck.setChecked(false);
                otherCheck.setChecked(false);
            }
        } else if (otherCheck == buttonView) {
            if (isChecked) {
                x924gCheck.setChecked(false);
                x9eCheck.setChecked(false);
            }
        }
        // For example, checking x9e while x924g is checked unchecks x924g, but x9e stays checked,
        // so the visible buttons stay enabled.
        if (x9eCheck.isChecked() || x924gCheck.isChecked() || otherCheck.isChecked()) {
            if (dialog.confirmButton.getVisibility() == View.VISIBLE) {
                dialog.confirmButton.setEnabled(true);
            }
            if (dialog.cancelButton.getVisibility() == View.VISIBLE) {
                dialog.cancelButton.setEnabled(true);
            }
        } else {
            if (dialog.confirmButton.getVisibility() == View.VISIBLE) {
                dialog.confirmButton.setEnabled(false);
            }
            if (dialog.cancelButton.getVisibility() == View.VISIBLE) {
                dialog.cancelButton.setEnabled(false);
            }
        }
    }
}

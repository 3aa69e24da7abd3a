/*
 * Caps the feedback content field. After each edit it checks the length of the sequence captured
 * in beforeTextChanged against 250, and when the limit is exceeded it shows a toast and trims the
 * text back around the cursor.
 */
package com.mobile.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

class LengthLimitWatcher implements TextWatcher {

    final mobile_activity_feedback activity;

    /**
     * Assigned in beforeTextChanged, which TextWatcher calls before afterTextChanged for each
     * edit.
     */
    private CharSequence lastText;
    private int selectionEnd;
    private int selectionStart;

    LengthLimitWatcher(mobile_activity_feedback activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        // Over the limit, the span from one character before the selection start to the selection
        // end is deleted. For example, a caret at 251 deletes range 250 to 251. The text is then
        // written back and the cursor is placed at the old start.
        if (lastText.length() > 250) {
            Toast.makeText(activity, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.contentEdit.setText(s);
            activity.contentEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Writes the changed text back into contentEdit only when it doesn't hold it already, so
        // the write doesn't fire this watcher again.
        if (!TextUtils.equals(s, activity.contentEdit.getText()))
            activity.contentEdit.setText(s);
    }
}

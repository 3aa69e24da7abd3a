/*
 * Shows a configurable choice dialog whose title, button labels, warning icon, check button and
 * option list all come from the launching intent's extras. It returns the user's choice in a
 * "result" extra. onCreate first stores the screen metrics in DisplayUtil and then builds the
 * views in initViews. When an "option" extra is present, the visible confirm and cancel buttons
 * start disabled, and OptionCheckListener enables them once one of the three checkboxes is
 * checked. Clicks on the confirm, cancel and check buttons go to a DialogButtonClickListener bound
 * to this activity.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * 选择弹窗，通过 result 返回用户的选择
 */
public class mobile_activity_dialog extends ActivityBase {

    TVTextView titleText = null;

    TVButton confirmButton = null;
    TVButton cancelButton = null;
    TVButton checkButton = null;

    ImageView warningIcon = null;

    View optionLayout = null;
    CheckBox x924gCheck = null;
    CheckBox x9eCheck = null;
    CheckBox otherCheck = null;

    /**
     * Both listeners are created when the activity is constructed. The checkbox and button fields
     * they read are assigned later, in initViews.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new OptionCheckListener(this);
    private View.OnClickListener clickListener = new DialogButtonClickListener(this);

    /**
     * onCreate runs this before initViews, so DisplayUtil holds the current display metrics before
     * the layout is inflated.
     */
    private void applyScreenMetrics() {
        DisplayMetrics screenInfo = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenInfo);
        DisplayUtil.setMetrics(screenInfo);
    }

    public void initViews() {
        setContentView(R.layout.mobile_layout_activity_dialog);

        optionLayout = findViewById(R.id.layout_option);
        x924gCheck = (CheckBox) findViewById(R.id.cb_x924g);
        x9eCheck = (CheckBox) findViewById(R.id.cb_x9e);
        otherCheck = (CheckBox) findViewById(R.id.cb_other);
        // The listener reads the other boxes and the buttons through this activity's fields.
        // Because confirmButton and cancelButton are assigned further down, no box should be
        // toggled before they are.
        x924gCheck.setOnCheckedChangeListener(checkListener);
        x9eCheck.setOnCheckedChangeListener(checkListener);
        otherCheck.setOnCheckedChangeListener(checkListener);
        checkButton = (TVButton) findViewById(R.id.btn_check);

        titleText = ((TVTextView) findViewById(R.id.tv_title));
        cancelButton = ((TVButton) findViewById(R.id.btn_cancel));
        confirmButton = ((TVButton) findViewById(R.id.btn_confirm));
        warningIcon = (ImageView) findViewById(R.id.iv_warning);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        checkButton.setOnClickListener(clickListener);

        final Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        final String confirm = intent.getStringExtra("confirm");
        final String cancel = intent.getStringExtra("cancel");
        final String option = intent.getStringExtra("option");
        final int type = intent.getIntExtra("type", 0);
        final boolean check = intent.getBooleanExtra("check", false);

        titleText.setText(title);
        // Only type 1 shows the warning icon. Any other value, including the default 0, leaves the
        // icon as the layout sets it.
        if (type == 1) {
            warningIcon.setVisibility(View.VISIBLE);
        }
        // A null or empty label hides the button, and the option logic here and in
        // OptionCheckListener then leaves that hidden button alone.
        if (confirm != null && !confirm.equals("")) {
            confirmButton.setText(confirm);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        if (cancel != null && !cancel.equals("")) {
            cancelButton.setText(cancel);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (check) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.GONE);
        }
        // Only the presence of the option extra matters, since its text is never read.
        if (option != null) {
            optionLayout.setVisibility(View.VISIBLE);
            if (confirmButton.getVisibility() == View.VISIBLE) {
                confirmButton.setEnabled(false);
            }
            if (cancelButton.getVisibility() == View.VISIBLE) {
                cancelButton.setEnabled(false);
            }
        }
    }

    /**
     * The choice travels in the "result" extra. The result code is always RESULT_OK.
     */
    public void finishWithResult(int result) {
        final Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back maps to choice 0, set before the activity finishes so the caller receives it.
        finishWithResult(0);
        // The result is already set and finish requested before the default back handling runs.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenMetrics();
        initViews();
    }
}

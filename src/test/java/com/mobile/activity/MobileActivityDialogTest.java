/*
 * Opens mobile_activity_dialog with different extras and checks which parts show and the integer
 * it returns in the "result" extra. open aims the given intent at the dialog class. result asserts
 * the dialog is finishing with RESULT_OK and reads the code, with -1 when the extra is absent.
 * Plain dialogs answer 1 and 2. With the "option" extra, the pad boxes exclude each other, confirm
 * waits for a choice and the code reflects the pad chosen.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.game.motionelf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileActivityDialogTest {

    private mobile_activity_dialog open(Intent extras) {
        // setClass only sets the target, so the extras already on the intent go through to the
        // dialog.
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), mobile_activity_dialog.class);
        return Robolectric.buildActivity(mobile_activity_dialog.class, intent).setup().get();
    }

    private int result(mobile_activity_dialog dialog) {
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent().getIntExtra("result", -1);
    }

    @Test
    public void plainDialogAnswersOneForConfirmAndTwoForCancel() {
        mobile_activity_dialog dialog = open(new Intent().putExtra("title", "T").putExtra("confirm", "OK")
                .putExtra("cancel", "No").putExtra("type", 1));
        // Type 1 shows the warning icon, and without the check extra the check button stays
        // hidden.
        assertEquals(View.VISIBLE, dialog.warningIcon.getVisibility());
        assertEquals(View.GONE, dialog.checkButton.getVisibility());
        assertEquals("OK", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals(1, result(dialog));

        // No confirm extra hides the confirm button. The check extra shows a button that starts a
        // page whose path ends with the forum thread shown.
        dialog = open(new Intent().putExtra("title", "T").putExtra("cancel", "No").putExtra("check", true));
        assertEquals(View.GONE, dialog.confirmButton.getVisibility());
        dialog.checkButton.performClick();
        assertTrue(shadowOf(dialog).getNextStartedActivity().getStringExtra("path").endsWith("/forum.php?mod=viewthread&tid=8071"));
        dialog.cancelButton.performClick();
        assertEquals(2, result(dialog));
    }

    @Test
    public void padOptionsAreExclusiveAndNameThePadInTheResult() {
        mobile_activity_dialog dialog = open(new Intent().putExtra("title", "T").putExtra("confirm", "OK")
                .putExtra("cancel", "No").putExtra("option", ""));
        assertEquals(View.VISIBLE, dialog.optionLayout.getVisibility());
        // With the option layout showing, confirm stays disabled until a pad is checked.
        assertFalse(dialog.confirmButton.isEnabled());
        dialog.x924gCheck.setChecked(true);
        // Checking X9E unchecks the X9 (2.4G) box, and confirming with X9E checked returns 12.
        dialog.x9eCheck.setChecked(true);
        assertFalse(dialog.x924gCheck.isChecked());
        assertTrue(dialog.confirmButton.isEnabled());
        dialog.confirmButton.performClick();
        assertEquals(12, result(dialog));

        dialog = open(new Intent().putExtra("title", "T").putExtra("confirm", "OK")
                .putExtra("cancel", "No").putExtra("option", ""));
        ((View) dialog.findViewById(R.id.cb_other)).performClick();
        dialog.cancelButton.performClick();
        assertEquals(23, result(dialog));
    }
}

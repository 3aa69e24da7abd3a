/*
 * Base activity whose showPage fills the shared activity_manager_page layout for the side-menu
 * pages. A subclass calls it from onCreate and passes itself as the listener. It then tells the
 * buttons apart by view id, because the action and back buttons share that one listener.
 */
package com.game.motionelf.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;

/**
 * Base of the game hall's plain screens.
 */
public class ActivityBase extends Activity {

    /**
     * Shows the side menu's plain page (activity_manager_page): its title and text, and the action
     * button with its label (0 hides it); the action and back buttons report to the listener.
     */
    protected void showPage(int title, CharSequence content, int action, View.OnClickListener listener) {
        // This replaces the whole content view, so it must come before the findViewById calls
        // below, which look only in this layout.
        setContentView(R.layout.activity_manager_page);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView button = (TextView) findViewById(R.id.btn_action);
        // When the action button is hidden, the listener is never attached to it, so only the back
        // button can reach onClick.
        if (action == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(action);
            button.setOnClickListener(listener);
        }
        // Back always reports to the same listener as the action button, so a listener that needs
        // both must check v.getId().
        findViewById(R.id.btn_back).setOnClickListener(listener);
    }
}

/*
 * Adds the clicked app on the add-app screen through addApp.
 */
package com.game.motionelf.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tormeren.app.model.InstalledApp;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityAppAdd owner;

    GridItemClickListener(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from AppSelectAdapter.getItem, which is null outside the list; any other
        // non-InstalledApp item would make the cast throw.
        InstalledApp app = (InstalledApp) parent.getItemAtPosition(position);
        // A null item, from a position outside the list, adds nothing.
        if (app != null) {
            owner.addApp(app);
        }
    }
}

/*
 * Keeps the add-app screen's selectedIndex and focusedIndex equal to the grid's selection, with -1
 * when nothing is selected. GridKeyListener reads the selected index that results.
 */
package com.game.motionelf.activity;

import android.view.View;
import android.widget.AdapterView;

class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityAppAdd owner;

    GridItemSelectedListener(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedIndex = position;
        owner.focusedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        owner.selectedIndex = -1;
        owner.focusedIndex = -1;
    }
}

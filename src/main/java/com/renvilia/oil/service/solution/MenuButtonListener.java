/*
 * Opens the activity's options menu, so an on-screen button stands in for the menu key.
 */
package com.renvilia.oil.service.solution;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {

    final MainActivity activity;

    MenuButtonListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }
}

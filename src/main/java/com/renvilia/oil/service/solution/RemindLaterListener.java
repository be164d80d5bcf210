/*
 * Handles a remind-later button: closes its dialog, zeros the launch_count preference and then
 * ends the activity.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

class RemindLaterListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    RemindLaterListener (MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Reset launch counter
        Log.d("LOGGER", "in Remind Later setting launch_count back to 0");
        activity.preferencesEditor.putLong("launch_count", 0);
        // commit() writes synchronously, so the reset is stored before finish() runs.
        activity.preferencesEditor.commit();

        activity.finish();
    }
}

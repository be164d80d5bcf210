/*
 * Retry handler for a connection dialog: closes the dialog, rechecks connectivity through
 * NetworkUtils, and either shows a long 'No Internet' toast or starts an UpdateCheckTask for the
 * activity.
 */
package com.renvilia.oil.service.solution;

import android.content.DialogInterface;
import android.widget.Toast;

class RetryInternetListener implements
        DialogInterface.OnClickListener {

    final MainActivity activity;

    RetryInternetListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        dialog.cancel();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast toast = Toast
                    .makeText(activity.getApplicationContext(),
                            "No Internet",
                            Toast.LENGTH_LONG);
            toast.show();
        } else {
            // Each tap of Retry that finds a network creates a new task object.
            new UpdateCheckTask(activity).execute();

        }
    }
}

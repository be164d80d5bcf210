/*
 * Dialog button handler that cancels its dialog. Unlike a dismiss, cancelling also runs any cancel
 * listener set on that dialog.
 */
package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final UpdateCheckTask fetchTask;

    public void onClick(final DialogInterface dialog, int id) {
        dialog.cancel();
    }

    CancelDialogListener(UpdateCheckTask task) {
        fetchTask = task;
    }
}

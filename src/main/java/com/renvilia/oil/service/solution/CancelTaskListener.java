package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final UpdateCheckTask fetchTask;

    public void onCancel(DialogInterface dialog) {
        // Cancels the running check that set this listener on its progress dialog.
        fetchTask.cancel(true);
    }

    CancelTaskListener(UpdateCheckTask task) {
        fetchTask = task;
    }

}

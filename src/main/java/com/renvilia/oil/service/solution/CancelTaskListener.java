package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final UpdateCheckTask fetchTask;

    public void onCancel(DialogInterface dialog) {
        // Cancels the activity's fetchTask field, which need not be the task given to the
        // constructor.
        fetchTask.activity.fetchTask.cancel(true);
    }

    CancelTaskListener(UpdateCheckTask task) {
        fetchTask = task;
    }

}

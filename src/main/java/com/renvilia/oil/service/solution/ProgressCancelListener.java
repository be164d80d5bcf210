package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

/**
 * Listens for the user cancelling the task by cancelling the progress dialogue.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private final DatabaseUpdateTask task;


    /**
     * Creates and assigns the listener to the task parameter.
     *
     * @param task the update database task
     */
    ProgressCancelListener(DatabaseUpdateTask task) {
        this.task = task;
    }

    /**
     * Cancels the update task.
     *
     * @param dialog the dialog that was cancelled
     */
    @Override
    public void onCancel(@SuppressWarnings("UnusedParameters") DialogInterface dialog) {
        // Cancels the running download that set this listener, with interruption; the download
        // loops stop at their next isCancelled() check.
        task.cancel(true);
    }

}

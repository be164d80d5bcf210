package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

/**
 *
 * Listener for user clicking the 'retry' dialog button when an update was aborted due to a connection
 * problem.
 */
class RetryUpdateListener implements DialogInterface.OnClickListener {

    private final DatabaseUpdateTask task;

    /**
     * Creates and assigns the listener to the task parameter
     *
     * @param task the update database task
     */

    RetryUpdateListener(DatabaseUpdateTask task) {
        // The task is kept only so that a retry can reach its activity.
        this.task = task;
    }

    /**
     * Listens for a click of the retry dialog button and starts the update checking task.
     *
     * @param dialog the dialog that was clicked
     * @param id     the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int id) {
        dialog.cancel();
        // A task instance can run only once, so retrying starts a fresh update check that fetches
        // the server's update number again.
        new UpdateCheckTask(task.activity).execute();
    }
}

package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

/**
 * Listener for user clicking the 'retry' dialog button when a connection attempt was aborted
 * due to a connection problem.
 */
class RetryCheckListener implements DialogInterface.OnClickListener {

    private final UpdateCheckTask task;


    /**
     * Creates and assigns the listener to the task parameter
     *
     * @param task the update checking task
     */
    RetryCheckListener(UpdateCheckTask task) {
        // The task is kept only so that a retry can reach its activity.
        this.task = task;
    }


    /**
     * Listens for a click of the retry dialog button and starts the update checking task.
     *
     * @param dialog the dialog that was clicked
     * @param which  the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int which) {
        dialog.cancel();
        // A task instance can run only once, so a retry builds a fresh UpdateCheckTask on the same
        // activity and clears its earlier result.
        new UpdateCheckTask(task.activity).execute();
    }
}

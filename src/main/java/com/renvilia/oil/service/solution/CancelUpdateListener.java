package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

/**
 * Listener for user clicking the 'cancel' dialog button when an update was aborted due to a connection
 * problem.
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {

    private final DatabaseUpdateTask task;

    /**
     * Creates and assigns the listener to the task parameter
     *
     * @param task the update database task
     */
    CancelUpdateListener(DatabaseUpdateTask task) {
        // The task is stored but not used by the click handler.
        this.task = task;
    }


    /**
     * Listens for a click of the cancel dialog button and dismisses the dialogue.
     *
     * @param dialog the dialog that was clicked
     * @param id     the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int id) {
        // Only closes the dialog; nothing is restarted, and the stored update number stays at the
        // last completed file.
        dialog.cancel();
    }
}

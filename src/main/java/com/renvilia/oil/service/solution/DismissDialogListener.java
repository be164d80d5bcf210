package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

/**
 * Listener for user clicking the 'dismiss' button for the update done dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    private final DatabaseUpdateTask task;

    /**
     * Creates and assigns the listener to the task parameter.
     *
     * @param task the task that called up this dialogue
     */
    DismissDialogListener(DatabaseUpdateTask task) {
        // The task is stored but not used when the dialog is dismissed.
        this.task = task;
    }


    /**
     * Dismisses the dialog.
     *
     * @param dialog the dialog that was clicked
     * @param id     the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int id) {
        // Closes the result dialog without starting any further task or changing stored state.
        dialog.cancel();
    }
}

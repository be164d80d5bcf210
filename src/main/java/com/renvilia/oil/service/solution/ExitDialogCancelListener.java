/*
 * Dialog button handler that cancels the dialog it is clicked in and does nothing else.
 */
package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        // cancel() also runs any cancel listener set on the dialog, then dismisses it.
        dialog.cancel();
    }
}

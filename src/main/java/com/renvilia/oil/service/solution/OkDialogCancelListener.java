/*
 * Handler for the OK button of the search result alert; it closes the alert by cancelling it and
 * does nothing else.
 */
package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

class OkDialogCancelListener implements DialogInterface.OnClickListener {

    final SearchClickListener parent;

    OkDialogCancelListener (SearchClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        // cancel() runs any cancel listener on the dialog before dismissing it.
        dialog.cancel();
    }
}

/*
 * Dismisses the dialog it was built with when its button is clicked; MoreOptionsListener uses it
 * for the Cancel button.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final MoreOptionsListener parent;
    final Dialog dialog;

    CloseDialogListener (MoreOptionsListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

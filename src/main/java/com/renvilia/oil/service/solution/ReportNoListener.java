/*
 * Handler for the No button of the report prompt; it only dismisses the prompt, so nothing is
 * sent.
 */
package com.renvilia.oil.service.solution;

import android.content.DialogInterface;

class ReportNoListener implements DialogInterface.OnClickListener {

    final ReportClickListener parent;

    ReportNoListener(ReportClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

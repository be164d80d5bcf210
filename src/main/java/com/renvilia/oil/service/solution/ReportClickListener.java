/*
 * First step of the Report action: dismisses the options dialog, then asks with a Yes/No alert
 * whether to report the entry as missing.
 */
package com.renvilia.oil.service.solution;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class ReportClickListener implements View.OnClickListener {

    final MoreOptionsListener parent;
    final Dialog dialog;

    ReportClickListener(MoreOptionsListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(parent.parent.activity);
        builder.setTitle("Report Missing?");
        builder.setIcon(R.drawable.ic_launcher);
        // Passing this lets ReportYesListener reach the activity through
        // parent.parent.parent.activity.
        builder.setPositiveButton("Yes", new ReportYesListener(this));
        builder.setNegativeButton("No", new ReportNoListener(this));
        builder.show();
    }
}

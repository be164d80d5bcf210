/*
 * Sends a missing-reset report by email once the user confirms. With a network it opens a chooser
 * for a mail intent that carries currentDetail as the body; without one it shows a short toast.
 */
package com.renvilia.oil.service.solution;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class ReportYesListener implements DialogInterface.OnClickListener {

    final ReportClickListener parent;

    ReportYesListener(ReportClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // parent.parent.parent walks ReportClickListener, MoreOptionsListener and
        // SearchClickListener to reach the activity.
        if (!NetworkUtils.isNetworkAvailable(parent.parent.parent.activity)) {
            Toast toast = Toast.makeText(parent.parent.parent.activity.getApplicationContext(),
                    "No connection", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle mail.
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
            String subject = parent.parent.parent.activity.getResources().getString(R.string.app_name);
            // The subject is the app name followed by two spaces and 'Missing Reset'.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject +
                    "  Missing Reset");
            sendIntent.putExtra(Intent.EXTRA_TEXT, parent.parent.parent.activity.currentDetail);
            try {
                parent.parent.parent.activity.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                // If no activity can take the intent, a toast says so and the app keeps running.
                Toast.makeText(parent.parent.parent.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}

/*
 * Shares the current reset text with any app that takes plain text. It dismisses the options
 * dialog, then opens a chooser titled with the app name, carrying the app name as subject and
 * currentDetail as body.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final MoreOptionsListener parent;
    final Dialog dialog;

    ShareClickListener (MoreOptionsListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, parent.parent.activity.getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, parent.parent.activity.currentDetail);
        // createChooser makes the user pick an app each time instead of going straight to a
        // default.
        parent.parent.activity.startActivity(Intent.createChooser(sendIntent, parent.parent.activity.getResources().getString(R.string.app_name)));
    }
}

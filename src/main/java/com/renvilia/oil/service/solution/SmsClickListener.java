/*
 * Opens a messaging app with currentDetail filled in as the body and no recipient, after
 * dismissing the options dialog; MoreOptionsListener only wires this button when the device
 * reports a phone type.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SmsClickListener implements View.OnClickListener {

    final MoreOptionsListener parent;
    final Dialog dialog;

    SmsClickListener (MoreOptionsListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The bare smsto: URI leaves the recipient for the user to fill in.
        Uri uri = Uri.parse("smsto:");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        // sms_body is the extra that messaging apps read as the draft text.
        smsIntent.putExtra("sms_body", parent.parent.activity.currentDetail);
        parent.parent.activity.startActivity(smsIntent);
    }
}

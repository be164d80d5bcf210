/*
 * Copy action for the options dialog: dismisses the dialog, puts the activity's currentDetail text
 * on the system clipboard, and confirms with a long toast.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {

    final MoreOptionsListener parent;
    final Dialog dialog;

    CopyClickListener (MoreOptionsListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The activity is reached through two hops, MoreOptionsListener then SearchClickListener.
        ClipboardManager clipboard = (ClipboardManager) parent.parent.activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // currentDetail is the reset text SearchClickListener built for the last search, so the
        // copy matches what the result alert showed.
        clipboard.setText(parent.parent.activity.currentDetail);
        Toast toast = Toast.makeText(parent.parent.activity, "Text Copied To Clipboard",
                Toast.LENGTH_LONG);
        toast.show();

    }
}

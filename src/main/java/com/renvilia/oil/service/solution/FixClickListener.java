/*
 * Opens a web search for the current make, model and year by firing a VIEW intent at a search URL,
 * after dismissing the options dialog.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FixClickListener implements View.OnClickListener {

    final MoreOptionsListener parent;
    final Dialog dialog;

    FixClickListener (MoreOptionsListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Parts are joined with '+', which the search reads as spaces; for make A, model B and
        // year C the query ends in Oil+Service+Reset+A+B+C, followed by two -site: exclusions.
        String query = "http://www.google.com/search?q=Oil+Service+Reset+"
                + parent.parent.activity.currentMake
                + "+" + parent.parent.activity.currentModel + "+" + parent.parent.activity.currentYear
                + "+-site:engine-codes.com+-site:obd-codes.com";
        // ACTION_VIEW with an http URI hands the link to whatever app handles web links.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(query));
        parent.parent.activity.startActivity(i);
    }
}

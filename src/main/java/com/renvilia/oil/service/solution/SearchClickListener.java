/*
 * Runs the search for the chosen make, model and year: gathers every matching row's decoded
 * description into currentDetail, puts a header from the first row in front, and shows the text in
 * an alert whose More button opens MoreOptionsListener. When nothing matches, a toast names the
 * first selection that looks missing.
 */
package com.renvilia.oil.service.solution;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so text from the previous search never carries into the += loop below.
        activity.currentDetail = "";
        // Parameters bind in order: make = currentMake, model = currentModel, year = currentYear.
        String query = "SELECT * FROM data where make=? AND model=? AND year=?";
        Cursor cursor = MainActivity.database.rawQuery(query, new String[]{
                activity.currentMake, activity.currentModel,
                activity.currentYear});

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // The header comes from the first row only, in the form '(year) make model'.
            String header = "(" + cursor.getString(cursor.getColumnIndex("year")).trim()
                    + ") " + cursor.getString(cursor.getColumnIndex("make")).trim()
                    + " " + cursor.getString(cursor.getColumnIndex("model")).trim();

            while (!cursor.isAfterLast()) {
                // Each description goes through the activity's decodeBase64 and then unescape.
                // Single line breaks are doubled, and the block is padded with a blank line on
                // each side.
                activity.currentDetail += "\n\n"
                        + activity.unescape(activity.decodeBase64(cursor.getString(cursor.getColumnIndex("desc")))).replace("\n", "\n\n").trim()
                        + "\n\n";
                cursor.moveToNext();
            }
            // Catches descriptions that come out empty. Each such row still adds four newlines, so
            // one or two empty rows give 4 or 8 characters and trigger the fallback, while three
            // give 12 and do not.
            if (activity.currentDetail.length() < 10) {
                activity.currentDetail = header + "\n\nSorry NO Reset Information available at present.\n\nTry the Update option to ensure you have the latest reset data. New information is added regularly.";
            } else {
                activity.currentDetail = header + activity.currentDetail;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("To Reset Service Warning");
            builder.setMessage(activity.currentDetail);
            builder.setPositiveButton("OK", new OkDialogCancelListener(this));
            builder.setNegativeButton("More", new MoreOptionsListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // Checks run in make, model, year order, so a one-letter make gets the make toast
            // first; a year shorter than four characters counts as not selected.
            if (activity.currentMake.length() < 2) {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        "Select a make first!", Toast.LENGTH_LONG);
                toast.show();
            } else if (activity.currentModel.length() < 1) {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        "Select a model first!", Toast.LENGTH_LONG);
                toast.show();
            } else if (activity.currentYear.length() < 4) {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        "Select a year first!", Toast.LENGTH_LONG);
                toast.show();
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        "Make a selection first!", Toast.LENGTH_LONG);
                toast.show();
            }

        }
        cursor.close();
    }
}

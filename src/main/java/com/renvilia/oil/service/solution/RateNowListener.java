/*
 * Rate Now button handler. It opens this app's store page by market: URI and falls back to the
 * https store page. It then marks the prompt never to show again, closes the dialog and finishes
 * the activity.
 */
package com.renvilia.oil.service.solution;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class RateNowListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    RateNowListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);

        Log.d("LOGGER", "Showing rate intent");
        i.setData(Uri.parse("market://details?id=" + "com.renvilia.oil.service.solution"));
        try {
            activity.startActivity(i);                      // try the Play Store first
        } catch (ActivityNotFoundException e) {
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + "com.renvilia.oil.service.solution"));          // if no Play Store app, go to web page
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        Log.d("LOGGER", "Rate intent shown - setting downshowagain to true");
        // Set even when neither store link could be opened, so onBackPressed skips the prompt from
        // then on.
        activity.preferencesEditor.putBoolean("dontshowagain", true).commit();
        dialog.dismiss();
        // Finishing completes the back press that opened the rating dialog.
        activity.finish();
    }
}

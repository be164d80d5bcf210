/*
 * Starts MainActivity without queueing its background tasks, so they run on their own threads as
 * on a device. It waits while a progress dialog shows and then prints the three spinners, any
 * showing alert and the last toast.
 */
package com.renvilia.oil.service.solution;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: starts MainActivity in Robolectric from the manifest, lets its tasks
 * finish and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits at most 200 × 50 ms = 10 s. Each round idles the main looper so that results
        // posted there from the background threads are delivered and can close the progress
        // dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each spinner is printed as its resource entry name, the selected item in brackets and
        // all items separated by commas.
        for (int id : new int[]{R.id.Spinner_makers, R.id.spinner_model, R.id.spinner_year}) {
            Spinner spinner = activity.findViewById(id);
            StringBuilder entries = new StringBuilder();
            for (int j = 0; j < spinner.getCount(); j++) {
                entries.append(j == 0 ? "" : ", ").append(spinner.getItemAtPosition(j));
            }
            System.out.println(activity.getResources().getResourceEntryName(id) + " ["
                    + spinner.getSelectedItem() + "]: " + entries);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n"
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

/*
 * Tests the update fetch: the check on start, the check asked for from the menu, cancelling, read
 * errors and line rules. AppHarness.host builds a host folder and names it in the updatehost.dir
 * property, which queueTasks clears in setUp, so tests without host() use the default host data.
 * runTasks runs the check and the download it queues in turn. Results are read from the static
 * database through rows() and from the preference prefs_device_update_number.
 */
package com.renvilia.oil.service.solution;

import static com.renvilia.oil.service.solution.AppHarness.latestAlert;
import static com.renvilia.oil.service.solution.AppHarness.message;
import static com.renvilia.oil.service.solution.AppHarness.runTasks;
import static com.renvilia.oil.service.solution.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateHostTest {

    @Before
    public void setUp() {
        AppHarness.queueTasks();
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = MainActivity.database.rawQuery(
                "SELECT make, model, year FROM data ORDER BY make, model, year", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        return rows;
    }

    /** Menu, Update, Yes: the check that the user asks for. */
    private static void fetchUpdates(MainActivity activity) {
        shadowOf(activity).clickMenuItem(2);
        AlertDialog ask = latestAlert();
        assertEquals("Fetch Updates?", shadowOf(ask).getTitle());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
    }

    @Test
    public void startOnEmptyDatabaseFetchesBothUpdates() {
        MainActivity activity = start();

        // On an empty table, start fetches the default host's two updates: 14 rows, with the
        // stored update number at 2.
        assertEquals("Database Update", shadowOf(latestAlert()).getTitle());
        assertTrue(message(latestAlert()).endsWith("records added"));
        List<String> rows = rows();
        assertEquals(14, rows.size());
        assertTrue(rows.contains("Toyota Yaris 2010"));
        assertTrue(rows.contains("Ford Fiesta 2014"));
        // A row that only BrowseFindMoreTest seeds is absent, so each test starts with its own
        // database.
        assertFalse(rows.contains("Vauxhall Corsa 2011"));
        assertEquals(2, activity.preferences.getInt("prefs_device_update_number", 0));

        // With 10 or more rows the next start fetches nothing.
        start();
        assertEquals(14, rows().size());
    }

    @Test
    public void updateFetchesOnlyNewFiles() throws Exception {
        MainActivity activity = start();
        fetchUpdates(activity);
        // The default host's latest number is 2, which is already stored, so nothing is fetched.
        assertEquals("No update required!", ShadowToast.getTextOfLatestToast());

        // The new host's latest number is 3, and its index lists only file 3, holding one "+" row:
        // 14 + 1 = 15 rows, with 3 stored.
        AppHarness.host("3", "3|https://updates.example/update3.txt\n",
                "update3.txt", "+|Audi|A4|2015|Hold the reset button.\n");
        fetchUpdates(activity);
        assertEquals(15, rows().size());
        assertTrue(rows().contains("Audi A4 2015"));
        assertEquals(3, activity.preferences.getInt("prefs_device_update_number", 0));
    }

    @Test
    public void unreachableHostShowsTimeOut() throws Exception {
        AppHarness.host("2", "");
        // Emptying the addresses file leaves no reachable host. Start then ends in a timeout
        // toast, adds no rows and does not finish the activity.
        Files.write(Paths.get(System.getProperty("updatehost.dir"), "addresses"), new byte[0]);
        MainActivity activity = start();
        assertEquals("Connection time out", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingTheCheckOrDownloadOffersRetry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity is built directly, so the check is still queued when its progress dialog is
        // cancelled. Running the tasks then leads to the retry dialog.
        activity.progressDialog.cancel();
        runTasks();
        AlertDialog retry = latestAlert();
        assertEquals("Update Interrupted", shadowOf(retry).getTitle());
        assertEquals("Try Connection Again?", message(retry));
        assertEquals(0, rows().size());

        // Yes checks again; cancelling the download that the check starts offers the retry too.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the check task, leaving the download it queued waiting, so the download's
        // progress dialog can be cancelled before it starts.
        runTasks(1);
        assertEquals("Please wait...", shadowOf(activity.progressDialog).getMessage());
        activity.progressDialog.cancel();
        runTasks();
        retry = latestAlert();
        assertEquals("Update Interrupted", shadowOf(retry).getTitle());
        assertEquals(0, rows().size());
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertFalse(retry.isShowing());
    }

    @Test
    public void cancellingPartWayThroughAFileKeepsNoneOfIt() throws Exception {
        AppHarness.host("1", "1|https://updates.example/slow.txt\n", "slow.txt", "");
        File slow = new File(System.getProperty("updatehost.dir"), "slow.txt");
        // The update file comes through a pipe, so the download waits part way through it.
        assertTrue(slow.delete());
        // A named pipe blocks each read until the test writes, holding the download part way
        // through. This needs the mkfifo command, whose exit code must be 0.
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks(1);
        // The download runs on a real thread so the main thread stays free to idle, read the
        // progress message and cancel.
        Thread download = AppHarness.runInBackground();
        try (Writer host = new FileWriter(slow)) {
            host.write("+|Audi|A4|2015|First row\n");
            host.flush();
            // The first row is applied; the user cancels before the second arrives.
            while (!"Adding update 2".equals(shadowOf(activity.progressDialog).getMessage())) {
                AppHarness.idle();
            }
            activity.progressDialog.cancel();
            AppHarness.idle();
            host.write("+|Audi|A4|2016|Second row\n");
        }
        download.join();
        AppHarness.idle();

        assertEquals("Update Interrupted", shadowOf(latestAlert()).getTitle());
        assertEquals(0, rows().size());
        // No rows and an unchanged update number show that the row already applied was rolled back
        // along with the rest of the file.
        assertEquals(0, activity.preferences.getInt("prefs_device_update_number", 0));
    }

    @Test
    public void readErrorPartWayRollsTheFileBack() throws Exception {
        AppHarness.host("1", "1|https://updates.example/broken.txt\n", "broken.txt", "");
        Path broken = Paths.get(System.getProperty("updatehost.dir"), "broken.txt");
        Files.delete(broken);
        // Reading this file fails with an I/O error, as a dropped connection does.
        Files.createSymbolicLink(broken, Paths.get("/proc/self/mem"));
        MainActivity activity = start();

        assertEquals("Server Busy", message(latestAlert()));
        // After the read error, "Server Busy" is shown, no transaction is left open and the update
        // number stays 0.
        assertFalse(MainActivity.database.inTransaction());
        assertEquals(0, activity.preferences.getInt("prefs_device_update_number", 0));
    }

    @Test
    public void downloadAppliesOnlyValidLines() throws Exception {
        AppHarness.host("2", "2|https://updates.example/rules.txt\n", "rules.txt",
                "+|Audi|A4|2011|Kept\\nrow\n"
                        + "+|Audi|A4|2012|Deleted below\n"
                        + "+|Audi|A4|11|Year of two characters\n"
                        + "+|A|A4|2011|Make of one character\n"
                        + "+|Audi|A4|2013|Six|fields\n"
                        + "-|Audi|A4|2012\n"
                        + "*|Audi|A6|2011|Unknown operation\n"
                        + "<html><title>404 Not Found</title></html>\n"
                        + "+|Audi|A4|2014|After the error page\n");
        MainActivity activity = start();

        assertEquals("[Audi A4 2011]", rows().toString());
        Cursor cursor = MainActivity.database.rawQuery("SELECT desc FROM data", null);
        cursor.moveToFirst();
        // The stored description keeps the backslash and n as two characters; the break is
        // expanded only when the Find dialog shows it.
        assertEquals("Kept\\nrow", activity.decodeBase64(cursor.getString(0)));
        cursor.close();
        // Update 1 has no index line: nothing was fetched for it, and 2 is stored.
        assertEquals(2, activity.preferences.getInt("prefs_device_update_number", 0));
    }
}

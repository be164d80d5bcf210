package com.renvilia.oil.service.solution;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the tests: the app's background tasks wait in a queue until runTasks(), the
 * database can be filled before the app starts, and an update host folder can be laid out.
 */
final class AppHarness {

    private static final List<Runnable> pending = new ArrayList<>();

    private AppHarness() {
    }

    /** Queues the app's AsyncTask work; call before the activity starts. */
    static void queueTasks() {
        pending.clear();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        System.clearProperty("updatehost.dir");
    }

    /** Starts MainActivity from the manifest and runs the tasks that its start queues. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        return activity;
    }

    /** Runs the queued tasks, and those that they start, with their results on the main thread. */
    static void runTasks() {
        runTasks(Integer.MAX_VALUE);
    }

    /** Runs at most the given number of queued tasks. */
    static void runTasks(int most) {
        idle();
        for (int i = 0; i < most && !pending.isEmpty(); i++) {
            pending.remove(0).run();
            idle();
        }
    }

    /** Runs the next queued task on a thread of its own, as a device does; join it to wait. */
    static Thread runInBackground() {
        Thread worker = new Thread(pending.remove(0));
        worker.start();
        return worker;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores "make|model|year|description" rows, descriptions Base64 as the app keeps them. */
    static void seed(String... rows) {
        SQLiteDatabase database = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("oil.db3", 0, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY, make VARCHAR,"
                + " model VARCHAR, year int, desc BLOB)");
        for (String row : rows) {
            String[] field = row.split("\\|", -1);
            ContentValues values = new ContentValues();
            values.put("make", field[0]);
            values.put("model", field[1]);
            values.put("year", field[2]);
            values.put("desc", Base64.encodeToString(field[3].getBytes(StandardCharsets.UTF_8),
                    Base64.DEFAULT));
            database.insert("data", null, values);
        }
        database.close();
    }

    /**
     * Lays out an update host folder with the app's two addresses from stubs/updatehost, the given
     * latest number and index, and each named file at https://updates.example/NAME, then points
     * the stand-in at it.
     */
    static void host(String latest, String index, String... nameAndContent) throws IOException {
        File folder = Files.createTempDirectory("updatehost").toFile();
        List<String> addresses = new ArrayList<>(
                Files.readAllLines(new File("stubs/updatehost/addresses").toPath()).subList(0, 2));
        Files.writeString(new File(folder, "latest.txt").toPath(), latest);
        Files.writeString(new File(folder, "index.txt").toPath(), index);
        for (int i = 0; i < nameAndContent.length; i += 2) {
            addresses.add(java.util.Base64.getEncoder().encodeToString(
                    ("https://updates.example/" + nameAndContent[i]).getBytes(StandardCharsets.UTF_8))
                    + " " + nameAndContent[i]);
            Files.writeString(new File(folder, nameAndContent[i]).toPath(), nameAndContent[i + 1]);
        }
        Files.write(new File(folder, "addresses").toPath(), addresses);
        System.setProperty("updatehost.dir", folder.getPath());
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}

package com.renvilia.oil.service.solution;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 *
 * Task to download new data updates from the server and add them to the database.
 */
public class DatabaseUpdateTask extends AsyncTask<Void, String, Void> {
    /**
     * Shared with the dialog listeners, which reach the activity through this field to start,
     * cancel or retry tasks.
     */
    final MainActivity activity;


    public DatabaseUpdateTask(MainActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * Downloads new data updates from the server and adds the records to the database.
     *
     * @param params not used
     */

    @Override
    protected Void doInBackground(Void... params) {
        BufferedReader body;
        InputStream response;
        String link;
        // Decoded at run time into the index file address; the index lists one update file link
        // per update number.
        final String encodedIndexLink = "aHR0cHM6Ly9kbC5kcm9wYm94dXNlcmNvbnRlbnQuY29tL3MvZ2toenZyMXZwcGFoOTU1L2Nyb3NzcmVmLnR4dD9kbD0w";

        int dataRecordNumber = 1;
        int progressCounter = 1;
        // Defaults to 0 when no update has been stored, so a fresh install fetches every update
        // from 1 up to the server's number.
        int deviceUpdateNumber = activity.preferences.getInt("prefs_device_update_number", 0);
        activity.statusText = "";
        // Applies updates strictly in order, one file per pass, until the server's number is
        // reached or the task is cancelled.
        while (deviceUpdateNumber < activity.serverUpdateNumber && !isCancelled()) {
            Log.d("LOGGER", "device_update_number=" + deviceUpdateNumber + " server_update_number=" +
                    activity.serverUpdateNumber);
            // Incremented before fetching, so the first file fetched is the one after the stored
            // number: stored 3 and server 5 fetches 4, then 5.
            deviceUpdateNumber++;
            publishProgress("Fetching update " + deviceUpdateNumber);
            try {
                // decode the link of the index file that lists the update file links
                URL url = new URL(activity.decodeBase64(encodedIndexLink));
                // open a secure communications connection to the server
                activity.connection = (HttpsURLConnection) url.openConnection();
                activity.connection.setReadTimeout(activity.timeoutMillis);
                activity.connection.setConnectTimeout(activity.timeoutMillis);
                activity.connection.setRequestMethod("GET");
                activity.connection.setDoInput(true);
                activity.connection.connect();

                // open the response stream to read the index file
                response = activity.connection.getInputStream();
                // make a buffered reader to read the index file one line at a time
                body = new BufferedReader(new InputStreamReader(response));
                // Reset on every pass; if no index line matches, the link stays empty, no file is
                // downloaded, and the number is still saved below.
                link = "";
                String readLine;
                while ((readLine = body.readLine()) != null && !isCancelled()) {
                    // keep the link listed for this update number
                    if (readLine.startsWith(deviceUpdateNumber + "|") && readLine.length() > 8) {
                        // Only the second field is kept; anything after a further "|" is dropped.
                        link = readLine.split("\\|")[1];
                    }
                }
                // A pass cancelled while reading the index ends with its number unsaved.
                if (isCancelled()) {
                    return null;
                }

                // An empty or very short link skips the download for this update number.
                if (link.length() > 8) {
                    body.close();
                    // get a link to the update file
                    url = new URL(link);
                    // open a secure communications connection to the server
                    activity.connection = (HttpsURLConnection) url.openConnection();
                    activity.connection.setReadTimeout(activity.timeoutMillis);
                    activity.connection.setConnectTimeout(activity.timeoutMillis);
                    activity.connection.setRequestMethod("GET");
                    activity.connection.setDoInput(true);
                    activity.connection.connect();

                    // open a response stream to read in the data server's update data file
                    response = activity.connection.getInputStream();
                    // make a buffered reader to read the update data file
                    // one line at a time
                    body = new BufferedReader(new InputStreamReader(response));
                    // get one line of the updates data list at a time
                    MainActivity.database.beginTransaction();
                    // All rows of one update file are applied inside the single transaction begun
                    // above.
                    while ((readLine = body.readLine()) != null && !isCancelled()) {
                        // Lines of 8 characters or fewer are skipped without being counted.
                        if (readLine.length() > 8) {
                            // Matched case-insensitively anywhere in the line, so a data line
                            // containing this text also stops the file.
                            boolean fileNotFound = readLine.toLowerCase().contains("404 not found");
                            // the response is an error page rather than update data
                            if (fileNotFound) {
                                Log.d("LOGGER", "File content contains 'file name' check: " +
                                        deviceUpdateNumber);
                                activity.statusText = "Cannot find server update file: " + deviceUpdateNumber;
                                // Ends this file only; rows already applied are still committed
                                // and the update number is still saved.
                                break;
                            }
                            // BufferedReader lines never contain "\n", so this array always holds
                            // exactly one entry.
                            String[] updateLines = readLine.split("\n");
                            try {
                                for (String updateLine : updateLines) {
                                    // separate individual data entries in the list into fields
                                    String[] updateDetail = updateLine.split("\\|");
                                    // an entry has five fields with a description or four without
                                    if (updateDetail.length == 5) {
                                        // insure new data row has no missing fields
                                        if (updateDetail[0].trim().length() == 1 &&
                                                updateDetail[1].trim().length() > 1 &&
                                                updateDetail[2].trim().length() > 0 &&
                                                updateDetail[3].trim().length() == 4) {
                                            // Field rules: an operation of one character, a make
                                            // of 2 or more characters, a non-empty model and a
                                            // year of exactly 4 characters. Operations other than
                                            // "+" or "-" are ignored.
                                            if (updateDetail[0].trim().equals("+")) { // add a valid record
                                                // The description is stored Base64-encoded, so
                                                // readers of the desc column must decode it.
                                                MainActivity.database.execSQL("INSERT INTO data (make, model, year, desc)" +
                                                        " VALUES(?, ?, ?, ?)", new Object[]{updateDetail[1].trim(),
                                                        updateDetail[2].trim(),
                                                        updateDetail[3].trim(),
                                                        activity.encodeBase64(updateDetail[4].trim())});
                                            }
                                            else if (updateDetail[0].trim().equals("-")) {
                                                // Deletes every row with this make, model and year,
                                                // whatever its description.
                                                MainActivity.database.execSQL("DELETE FROM data WHERE make=?" +
                                                        " AND model=? AND year=?", new Object[]{
                                                        updateDetail[1].trim(), updateDetail[2].trim(),
                                                        updateDetail[3].trim()});
                                            } // remove an obsolete record
                                        } else {
                                            Log.d("LOGGER", "Fields string lengths wrong! " + dataRecordNumber +
                                                    " of update file " + deviceUpdateNumber);
                                        }
                                    } else if (updateDetail.length == 4) {
                                        // insure new data row has no missing fields
                                        if (updateDetail[0].trim().length() == 1 &&
                                                updateDetail[1].trim().length() > 1 &&
                                                updateDetail[2].trim().length() > 0 &&
                                                updateDetail[3].trim().length() == 4) {
                                            if (updateDetail[0].trim().equals("+")) {  // add a valid record
                                                // A four-field entry is stored with an empty
                                                // description.
                                                MainActivity.database.execSQL("INSERT INTO data (make, model, year, desc)" +
                                                        " VALUES(?, ?, ?, '')", new Object[]{updateDetail[1].trim(),
                                                        updateDetail[2].trim(),
                                                        updateDetail[3].trim()});
                                            } else if (updateDetail[0].trim().equals("-")) { // remove an obsolete record
                                                MainActivity.database.execSQL("DELETE FROM data WHERE make=?" +
                                                        " AND model=? AND year=?", new Object[]{
                                                        updateDetail[1].trim(),
                                                        updateDetail[2].trim(),
                                                        updateDetail[3].trim()});
                                            }
                                        } else {
                                            Log.d("LOGGER", "Fields string lengths wrong! " + dataRecordNumber +
                                                    " of update file " + deviceUpdateNumber);
                                        }
                                    } else {
                                        Log.d("LOGGER", "Wrong number of fields! " + dataRecordNumber +
                                                " of update file " + deviceUpdateNumber);
                                    }
                                    // Counts every processed line, including deletes and rejected
                                    // lines, and is never reset between files.
                                    dataRecordNumber++;
                                } // for each line in file

                                if (progressCounter < dataRecordNumber) {
                                    publishProgress("Adding update " + dataRecordNumber);
                                    progressCounter = dataRecordNumber + 20;
                                }
                            } catch (Exception e) {
                                // Any parse or SQL failure stops the update; the rows of this file
                                // are rolled back below and its number is not saved.
                                Log.d("LOGGER", "Problem adding new data to database, line " + dataRecordNumber +
                                        " of update file " + deviceUpdateNumber + '\n' + e.toString());
                                activity.statusText = "Problem adding new data to database, update: " + deviceUpdateNumber;
                                return null;
                            }
                        }
                    } // get next data record
                    // A cancelled file is rolled back below and its number is not saved.
                    if (isCancelled()) {
                        return null;
                    }
                    // Marking the transaction successful before ending it commits every row
                    // applied from this file.
                    MainActivity.database.setTransactionSuccessful();
                    MainActivity.database.endTransaction();
                } // if a link was found

                // When no link was found, these are still the index file's stream and reader.
                response.close();
                body.close();
                Log.d("LOGGER", "Downloaded the file " + deviceUpdateNumber + ".txt");
            } catch (SocketTimeoutException e) {
                Log.d("LOGGER", "Timeout Exception\n" + e.toString());
                activity.statusText = "Connection timed out";
                return null;
            } catch (MalformedURLException e) {
                Log.d("LOGGER", "Malformed URL Exception\n" + e.toString());
                activity.statusText = "Update file not found";
                return null;
            } catch (IOException e) {
                Log.d("LOGGER", "IO Exception\n" + e.toString());
                activity.statusText = "Server Busy";
                return null;
            } finally {
                // A file that failed or was cancelled part way is rolled back, not left in an open
                // transaction.
                if (MainActivity.database.inTransaction()) {
                    MainActivity.database.endTransaction();
                }
                activity.connection.disconnect();
            }

            // save the latest update number
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt("prefs_device_update_number", deviceUpdateNumber);
            editor.apply();
            // Overwritten on every pass; shows the running line count across all files.
            activity.statusText = dataRecordNumber + " records added";
        } // while each file
        return null;
    }


    /**
     * Ask if the user wants to retry the task.
     */
    protected void showRetryDialog() {
        // Retrying from here restarts with the update check, not with this task.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Update Interrupted");
        dialogBuilder.setMessage("Try Connection Again?");
        dialogBuilder.setPositiveButton("Yes", new RetryUpdateListener(this));
        dialogBuilder.setNegativeButton("No", new CancelUpdateListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }


    /**
     * Lets the screen sleep again and shows the result when done.
     *
     * @param result nothing not needed
     */

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        onUpdateFinished(result);
    }


    protected void onUpdateFinished(Void result) {
        // allow screen to fall asleep
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The progress dialog is closed before either follow-up dialog appears.
        activity.progressDialog.dismiss();
        if (isCancelled()) {
            showRetryDialog();
        } else if (!activity.isFinishing())  // if task completed normally show result
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Database Update");
            dialogBuilder.setMessage(activity.statusText);
            dialogBuilder.setPositiveButton("OK", new DismissDialogListener(this));
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }


    /**
     * Asks the user whether to retry when the task was cancelled.
     */
    @Override
    protected void onCancelled() {
        // AsyncTask calls this on the UI thread instead of onPostExecute once the task is
        // cancelled, so the screen is let sleep here too.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showRetryDialog();
    }


    /**
     * Keeps the screen on and shows the progress dialog in preparation for server request.
     */
    @Override
    protected void onPreExecute() {
        // stop screen from sleeping
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cancelling the progress dialog cancels this task, which the download loops notice
        // through isCancelled().
        activity.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }


    /**
     * Updates progress dialog with text at progress[0].
     *
     * @param progress the current status text
     */
    protected void updateProgress(String... progress) {
        // Only the first value is shown; any further values are ignored.
        activity.progressDialog.setMessage(progress[0]);
    }


    @Override
    protected void onProgressUpdate(String[] progress) {
        updateProgress(progress);
    }
}

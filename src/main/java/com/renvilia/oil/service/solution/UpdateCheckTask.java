package com.renvilia.oil.service.solution;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Check if there is a new update available on the data server.
 *
 */

public class UpdateCheckTask extends AsyncTask<Void, String, Void> {
    final MainActivity activity;


    public UpdateCheckTask(MainActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * Attempts to retrieve a newer update number from the server.
     *
     * @param params not used
     */

    @Override
    protected Void doInBackground(Void... params) {
        // Decoded at run time into the address of a file whose first line is the server's latest
        // update number.
        String encodedLatestLink = "aHR0cHM6Ly9kbC5kcm9wYm94dXNlcmNvbnRlbnQuY29tL3MvamQ1Y2tkejUyeHFpOHNxL2xhc3RzZXF1ZW5jZS50eHQ/ZGw9MA==";
        // Cleared first so that a result from an earlier check can neither start an update nor
        // show a stale message.
        activity.lastResponse = "";
        activity.updateNeeded = false;
        String latestResponse = "";
        try {
            Log.d("LOGGER", "Trying for next update number");
            URL url = new URL(activity.decodeBase64(encodedLatestLink));
            // establish a secure connection to the server
            activity.connection = (HttpsURLConnection) url.openConnection();
            activity.connection.setReadTimeout(activity.timeoutMillis);
            activity.connection.setConnectTimeout(activity.timeoutMillis);
            activity.connection.setRequestMethod("GET");
            activity.connection.setDoInput(true);
            // start the query; gives 'connectTimeoutException' if server not responding
            activity.connection.connect();
            InputStream response = activity.connection.getInputStream();
            // read the server's latest update number from the first line
            BufferedReader bodyReader = new BufferedReader(new InputStreamReader(response));
            // readLine returns null for an empty body; the length check below rejects that.
            latestResponse = bodyReader.readLine();
            response.close();
            bodyReader.close();
        } catch (ConnectTimeoutException e) {
            // On failure latestResponse stays empty, so no update starts and this message is shown
            // as a toast.
            Log.d("LOGGER", "Connection time out" + '\n' + e.toString());
            activity.updateNeeded = false;
            activity.lastResponse = "Connection time out";
            publishProgress(activity.lastResponse);
        } catch (IOException e) {
            activity.updateNeeded = false;
            activity.lastResponse = "Connection time out";
            publishProgress(activity.lastResponse);
        } finally {
            // Still null when no connection could be opened on this activity's first check.
            if (activity.connection != null) {
                activity.connection.disconnect();
            }
        }

        if (!isCancelled()) {
            // Accepts 1 to 4 characters, so the highest usable update number is 9999; the text
            // must be digits only for parseInt.
            if (latestResponse != null && !TextUtils.isEmpty(latestResponse)
                    && latestResponse.length() > 0
                    && latestResponse.length() <= 4) {
                activity.serverUpdateNumber = 0;
                activity.serverUpdateNumber = Integer.parseInt(latestResponse);
                int deviceUpdateNumber = activity.preferences.getInt("prefs_device_update_number", 0);
                // Example: a stored value of 3 and a server value of 5 starts an update that
                // fetches files 4 and 5.
                if (deviceUpdateNumber < activity.serverUpdateNumber) { // update database if old
                    activity.updateNeeded = true;
                } else {
                    activity.updateNeeded = false;
                    activity.lastResponse = "No update required!";
                } // database is up to date
            }
        } // if not cancelled


        return null;
    }


    /**
     * Asks user if they want to retry the connection when it has been aborted due to a time out
     * or no network connection.
     */
    protected void showRetryDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Update Interrupted");
        dialogBuilder.setMessage("Try Connection Again?");
        dialogBuilder.setPositiveButton("Yes", new RetryCheckListener(this));
        dialogBuilder.setNegativeButton("No", new CancelDialogListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }


    /**
     * Starts the database update or shows the check result.
     *
     * @param result nothing not needed
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        onCheckFinished(result);
    }


    protected void onCheckFinished(@SuppressWarnings("UnusedParameters") Void result) {
        // The progress dialog is dismissed first because the update task shows it again in its own
        // onPreExecute.
        activity.progressDialog.dismiss();
        if (isCancelled()) {
            showRetryDialog();
        } else {
            // The new task reads serverUpdateNumber as its target number.
            if (activity.updateNeeded) {  // update any new data now
                DatabaseUpdateTask loadTask = new DatabaseUpdateTask(this.activity);
                loadTask.execute();
            } else {
                Toast toast = Toast.makeText(activity, activity.lastResponse, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }


    /**
     * Asks user if they'd like to retry the task when it was cancelled.
     */
    @Override
    protected void onCancelled() {
        showRetryDialog();
    }


    @Override
    protected void onPreExecute() {
        // show a connecting message until the check is done
        activity.progressDialog.setOnCancelListener(new CancelTaskListener(this));
        // Cancelling this dialog is routed through CancelTaskListener.
        activity.progressDialog.setMessage("Connecting to server");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }


    /**
     * Updates checking dialog text to show status of the connection to the server.
     *
     * @param progress the text to show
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

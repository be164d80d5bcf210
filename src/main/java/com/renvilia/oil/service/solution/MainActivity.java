/*
 * Main screen of the app. onCreate opens the local SQLite file oil.db3 and makes sure its data
 * table and index exist. It starts an UpdateCheckTask when the table holds fewer than 10 rows,
 * restores the last chosen make, and wires the make, model and year spinners, the find button and
 * the menu button to listener classes. The database handle and a cursor over every row sit in
 * static fields, which are shared by all instances and open to any class in the package, and
 * onDestroy closes both. Menu item ids double as dialog ids: onMenuItemSelected hands the id to
 * showDialog, which calls onCreateDialog, where each case opens a store page, an email or share
 * chooser, or the fetch-updates prompt. onBackPressed saves the make and then either finishes or
 * shows a rating prompt.
 */
package com.renvilia.oil.service.solution;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class MainActivity extends Activity {


    /**
     * onCreate assigns a freshly opened handle here, and onDestroy closes whatever handle the
     * field holds at that moment.
     */
    static SQLiteDatabase database;
    /**
     * A query over every row of the data table. onCreate reads only its count, and the cursor
     * stays open until onDestroy.
     */
    static Cursor databaseCursor;
    HttpURLConnection connection;
    ImageButton findButton, menuButton;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    ProgressDialog progressDialog;
    private AdView adView;
    int serverUpdateNumber = 0;
    String statusText = "";
    boolean updateNeeded = false;
    String lastResponse = "";
    int timeoutMillis = 9000;
    String reportText = "";
    /**
     * Stored under the preference key "current_model" by onBackPressed and read back from that key
     * in onCreate, which uses "BMW" when the key is absent.
     */
    String currentMake = "";
    String currentModel = "";
    String currentYear = "";
    /**
     * Used as the body of the report email that dialog id 5 builds; it stays empty unless
     * something sets it first.
     */
    String currentDetail = "";
    /**
     * Both tasks are built once per activity and hold this instance; the tasks that run are new
     * instances, which their own cancel listeners cancel.
     */
    UpdateCheckTask fetchTask = new UpdateCheckTask(this);
    DatabaseUpdateTask loadTask = new DatabaseUpdateTask(this);
    static ArrayList modelList = new ArrayList();
    static ArrayList yearList = new ArrayList();

    /**
     * Index-aligned with makerNames: MakerAdapter reads both arrays at the same position, so the
     * two must keep the same length (51 each) and the same order.
     */
    Integer[] makerIcons = {R.drawable.make_acura, R.drawable.make_alfa, R.drawable.make_audi, R.drawable.make_bmw, R.drawable.make_buick, R.drawable.make_cad, R.drawable.make_chev,
            R.drawable.make_chry, R.drawable.make_cit, R.drawable.make_dacia, R.drawable.make_dai, R.drawable.make_dodge, R.drawable.make_fiat, R.drawable.make_ford,
            R.drawable.make_gmc, R.drawable.make_hon, R.drawable.make_hum, R.drawable.make_hyundai, R.drawable.make_infiniti, R.drawable.make_jag, R.drawable.make_jeep,
            R.drawable.make_kia, R.drawable.make_lrover, R.drawable.make_lexus, R.drawable.make_lincoln, R.drawable.make_maz, R.drawable.make_merc, R.drawable.make_mercury,
            R.drawable.make_mg, R.drawable.make_mini, R.drawable.make_mit, R.drawable.make_nissan, R.drawable.make_olds, R.drawable.make_opel, R.drawable.make_peug,
            R.drawable.make_pontiac, R.drawable.make_porsche, R.drawable.make_renault, R.drawable.make_rover, R.drawable.make_saab, R.drawable.make_saturn, R.drawable.make_scion,
            R.drawable.make_seat, R.drawable.make_skoda, R.drawable.make_smart, R.drawable.make_sub, R.drawable.make_suz, R.drawable.make_toy, R.drawable.make_vaux,
            R.drawable.make_volvo, R.drawable.make_vw};

    /**
     * These strings are also the adapter's items, so getItemAtPosition in onCreate returns them
     * exactly, and a saved make is found only on an exact, case-sensitive match.
     */
    String[] makerNames = {"Acura", "Alfa Romeo", "Audi", "BMW", "Buick", "Cadillac", "Chevrolet",
            "Chrysler", "Citroen", "Dacia", "Daihatsu", "Dodge", "Fiat", "Ford",
            "GMC", "Honda", "Hummer", "Hyundai", "Infiniti", "Jaguar", "Jeep", "Kia",
            "Land Rover", "Lexus", "Lincoln", "Mazda", "Mercedes", "Mercury", "MG",
            "Mini", "Mitsubishi", "Nissan", "Oldsmobile", "Opel", "Peugeot", "Pontiac",
            "Porsche", "Renault", "Rover", "Saab", "Saturn", "Scion", "Seat", "Skoda",
            "Smart", "Subaru", "Suzuki", "Toyota", "Vauxhall", "Volvo", "Volkswagen"};

    /**
     * Turns each two-character sequence backslash-n into a real newline and backslash-t into a
     * tab. In the pattern, the doubled backslashes match one literal backslash; in the
     * replacement, the backslash escapes the control character after it. For example, the letter
     * a, a backslash, n, then b becomes a, a line break, then b. Other backslash sequences are
     * left as they are.
     */
    String unescape(String string) {
        String s = string.replaceAll("\\\\n", "\\\n");
        s = s.replaceAll("\\\\t", "\\\t");
        return s;
    }

    /**
     * Returns false instead of throwing when no installed app can handle the intent, which lets
     * onCreateDialog retry with a web URL after a market URI fails.
     */
    private boolean startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Encodes the text's UTF-8 bytes with Base64.DEFAULT, which wraps output lines and ends with a
     * newline. For example, "hi" gives the bytes 0x68 0x69 and the text aGk= plus a newline. The
     * catch returns the input unchanged, though every Java platform must support UTF-8.
     */
    final String encodeBase64(String s) {
        final String characterSet = "UTF-8";
        try {
            byte[] data = s.getBytes(characterSet);
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Reverses encodeBase64: it decodes with DEFAULT flags, then reads the bytes as UTF-8.
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this catch does
     * not cover.
     */
    final String decodeBase64(String s) {
        final String characterSet = "UTF-8";
        try {
            byte[] data = Base64.decode(s, Base64.DEFAULT);
            return new String(data, characterSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Every back press saves the make. Until "dontshowagain" is set, each press also adds one to
     * "launch_count", which counts back presses, and records the time of the first press. The
     * activity finishes unless the count is at least 3 and three days have passed since that first
     * time; in that case a rating dialog is shown and the activity stays open.
     */
    public void onBackPressed() {

        Log.d("LOGGER", "In backpress");
        // commit writes synchronously, so the make is stored before any finish below runs.
        preferencesEditor.putString("current_model", currentMake).commit();
        if (!preferences.getBoolean("dontshowagain", false)) {
            Log.d("LOGGER", "dontshowagain=false");
            long launch_count = preferences.getLong("launch_count", 0);
            launch_count++;
            preferencesEditor.putLong("launch_count", launch_count).commit();

            Long date_firstLaunch = preferences.getLong("date_firstlaunch", 0);
            // A stored value of 0 means no first time was recorded yet, so the current time is
            // saved here and the three-day wait starts from it.
            if (date_firstLaunch == 0) {
                Log.d("LOGGER", "datefirstlaunch true setting todays date");
                date_firstLaunch = System.currentTimeMillis();
                preferencesEditor.putLong("date_firstlaunch", date_firstLaunch).commit();
            }
            if (launch_count >= 3) {
                Log.d("LOGGER", "launch_count >= 3");
                // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, small enough for int arithmetic, and
                // it is widened to long when added. Example: a first press at time T and a third
                // press at T plus four days passes both checks.
                if (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000)) {
                    Log.d("LOGGER", "date >= firstlanchdate * days to next prompt (3)");

                    // The dialog takes the place of finish, so the activity stays open until a
                    // dialog button acts; RateNowListener finishes it.
                    final Dialog dialog = new Dialog(this);
                    dialog.setTitle("Rate " + getResources().getString(R.string.app_name));
                    Log.d("LOGGER", "in create rate dialog");
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    TextView tv = new TextView(this);
                    tv.setText("Hey! Before you go would you mind giving us a 5* rating?");
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setWidth(260);
                    tv.setPadding(6, 0, 6, 10);
                    ll.addView(tv);

                    Button appRateButton = new Button(this);
                    appRateButton.setText("Rate Now");
                    appRateButton.setOnClickListener(new RateNowListener(this, dialog));
                    ll.addView(appRateButton);

                    Button rateLaterButton = new Button(this);
                    // Leaves "dontshowagain" false and resets the count, so the prompt returns once
                    // three more back presses pass the same checks.
                    rateLaterButton.setText("Remind Me Later");
                    rateLaterButton.setOnClickListener(new RemindLaterListener(this, dialog));
                    ll.addView(rateLaterButton);

                    dialog.setContentView(ll);
                    dialog.show();

                } else {
                    Log.d("LOGGER", "date NOT >= firstlanchdate * days to next prompt (3) - finish");
                    finish();
                }
            } else {
                Log.d("LOGGER", "launch_count NOT >= 3 - finish");
                finish();
            }
        } else {
            Log.d("LOGGER", "dontshowagain=true   - finish");
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // On API levels above 9, this lifts every StrictMode check on this thread, so disk and
        // network work done here raises no StrictMode penalty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();

        progressDialog = new ProgressDialog(MainActivity.this);

        database = this.openOrCreateDatabase("oil.db3", SQLiteDatabase.OPEN_READWRITE, null);

        // IF NOT EXISTS lets both CREATE TABLE statements repeat on every start, while the index
        // statement below has no such clause.
        database.beginTransaction();
        database.execSQL("CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT DEFAULT 'en_US');");
        database.execSQL("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY, make VARCHAR, model VARCHAR, year int, desc BLOB);");

        try {

            database.execSQL("CREATE INDEX " + "data_index" + " ON data (make, model);");
        } catch (Exception e) {
            // ignored: the index may already exist
        }
        // A statement that fails inside the try does not end the SQLite transaction, so marking it
        // successful still commits both tables.
        database.setTransactionSuccessful();
        database.endTransaction();
        databaseCursor = database.rawQuery("SELECT * FROM data", null);
        // Fewer than 10 rows, for example 0 on a fresh install, starts a new UpdateCheckTask; with
        // 10 or more rows the stored data is used as is.
        if (databaseCursor.getCount() < 10) {
            new UpdateCheckTask(this).execute();
        }
        // Falls back to "BMW" when nothing was saved, which the loop below matches at index 3.
        currentMake = preferences.getString("current_model", "BMW");
        adView = this.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        final Spinner yearSpinner = findViewById(R.id.spinner_year);
        yearSpinner.setOnItemSelectedListener(new YearSelectedListener(this, yearSpinner));
        final Spinner modelSpinner = findViewById(R.id.spinner_model);
        // The model listener receives yearSpinner and the make listener receives modelSpinner, so
        // the year spinner must be looked up first, then the model spinner, then the make spinner.
        modelSpinner.setOnItemSelectedListener(new ModelSelectedListener(this, modelSpinner, yearSpinner));


        Spinner makerspinner = findViewById(R.id.Spinner_makers);
        ArrayAdapter<String> adapter = new MakerAdapter(this, MainActivity.this,
                R.layout.maker_spin, makerNames);
        makerspinner.setAdapter(adapter);

        // Selects the saved make by exact string match; if nothing matches, the spinner keeps its
        // first item, Acura.
        for (int j = 0; j < makerspinner.getCount(); j++) {
            if (makerspinner.getItemAtPosition(j).equals(currentMake)) {
                makerspinner.setSelection(j);
                break;
            }
        }

        makerspinner
                .setOnItemSelectedListener(new MakeSelectedListener(this, makerspinner, modelSpinner));

        findButton = findViewById(R.id.ButtonFind);
        findButton.setOnClickListener(new SearchClickListener(this));

        menuButton = findViewById(R.id.button_menu);
        menuButton.setOnClickListener(new MenuButtonListener(this));

    }


    /**
     * Every case performs its action directly and the method returns null, so showDialog caches
     * nothing and the switch runs again each time the same id is shown. Ids 1, 3 and 6 open a
     * store page, 4 shares the app link, 5 opens an email chooser, and 2 shows its own
     * AlertDialog; any other id does nothing.
     */
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        Intent mail;

        switch (id) {
            case 5:
                mail = new Intent(Intent.ACTION_SEND);
                mail.setType("message/rfc822");
                // The report email's subject is the app name plus "  Missing Reset" and its body
                // is currentDetail; a toast appears if the chooser cannot be started.
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                mail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "  Missing Reset");
                mail.putExtra(Intent.EXTRA_TEXT, currentDetail);
                try {
                    startActivity(Intent.createChooser(mail, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this,
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                Intent intent3 = new Intent(Intent.ACTION_VIEW);

                // Tries the market: URI first. If nothing handles it, the same intent is retried
                // with the https store address, and only if that also fails does a toast appear.
                intent3.setData(Uri.parse("market://details?id=" + "obd2.elm327.readcode.scan.clean.codes.car"));
                if (!startActivitySafely(intent3)) {
                    intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                            + "obd2.elm327.readcode.scan.clean.codes.car"));
                    if (!startActivitySafely(intent3)) {
                        Toast.makeText(MainActivity.this,
                                "Install Google Play App", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);

                // Uses the same market-then-web fallback as case 6, for a different package id.
                intent2.setData(Uri.parse("market://details?id=" + "com.obd.check.codes"));
                if (!startActivitySafely(intent2)) {
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.obd.check.codes"));
                    if (!startActivitySafely(intent2)) {
                        Toast.makeText(MainActivity.this,
                                "Install Google Play App", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle("Fetch Updates?");
                // Being cancelable lets Back close the prompt without running either button
                // listener.
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new RetryInternetListener(this));
                builder.setNegativeButton("No", new ExitDialogCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case 3:
                Intent intent4 = new Intent(Intent.ACTION_VIEW);

                intent4.setData(Uri.parse("market://details?id=" + "com.voyants.voiture.temoin"));
                if (!startActivitySafely(intent4)) {
                    intent4.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                            + "com.voyants.voiture.temoin"));
                    if (!startActivitySafely(intent4)) {
                        Toast.makeText(MainActivity.this,
                                "Install Google Play App", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:
                // Shares the store link as plain text through a chooser titled with the app name.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at this Android App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.renvilia.oil.service.solution");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Pro Reset Service Light"));
                break;
        }
        return dialog;
    }


    public boolean onCreateOptionsMenu(Menu menu) {

        // Item ids 1 to 6 are the case labels of onCreateDialog, and each item's order equals its
        // id, so the menu lists the items in id order.
        menu.add(Menu.NONE, 1, 1, "OBD Check Codes");
        menu.add(Menu.NONE, 2, 2, "Update");
        menu.add(Menu.NONE, 3, 3, "Witness Car Lights");
        menu.add(Menu.NONE, 4, 4, "Share");
        menu.add(Menu.NONE, 5, 5, "Report");
        menu.add(Menu.NONE, 6, 6, "OBD2 & ELM327 Diagnostic");
        return true;
    }


    @Override
    protected void onDestroy() {

        // Releases the ad view, then closes the static cursor before the database it came from.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (databaseCursor != null) {
            databaseCursor.close();
        }

        if (database != null) {
            database.close();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menu) {
        // The item id goes straight to showDialog as the dialog id, and returning true marks every
        // item as handled.
        showDialog(menu.getItemId());
        return true;
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void openOptionsMenu() {
        Configuration config = getResources().getConfiguration();
        // Screen sizes above LARGE, which means XLARGE (4 against 3), are reported as LARGE while
        // the base class opens the menu, and the original value is restored afterwards. The
        // assignment also clears the other screenLayout bits until that restore. Smaller screens
        // leave the configuration alone.
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }


}

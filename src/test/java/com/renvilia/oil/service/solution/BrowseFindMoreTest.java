/*
 * Tests browsing the seeded table through the make, model and year spinners, the Find result
 * dialog, and the second dialog that the result's negative button opens with share, copy, SMS,
 * search, report and close buttons. Before each test, setUp queues the app's background tasks and
 * seeds ten rows. start() saves a make in default preferences and then starts the activity, which
 * selects that make. find() and more() click and then idle the main looper so the dialog or toast
 * exists before it is read. Tests read and set the activity's public fields currentMake,
 * currentModel, currentYear and currentDetail directly.
 */
package com.renvilia.oil.service.solution;

import static com.renvilia.oil.service.solution.AppHarness.idle;
import static com.renvilia.oil.service.solution.AppHarness.latestAlert;
import static com.renvilia.oil.service.solution.AppHarness.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseFindMoreTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppHarness.queueTasks();
        // The Java text "\\n" stores a backslash followed by n; the Find dialog shows each such
        // break as a blank line (see the 2010 Astra message). The two identical Yaris rows both
        // have an empty description, to cover duplicates and the fallback text.
        AppHarness.seed("Vauxhall|Astra|2010|Hold trip reset.\\nRelease it.",
                "Vauxhall|Astra|2012|Press both pedals.",
                "Vauxhall|Corsa|2011|Hold trip reset.",
                "Volkswagen|Golf|2013|Open the car menu.\\nChoose Service.",
                "Toyota|Yaris|2010|",
                "Toyota|Yaris|2010|",
                "Ford|Focus|2010|Press both pedals.",
                "Ford|Focus|2012|Open the settings menu.",
                "Ford|Fiesta|2010|Press both pedals.",
                "Ford|Fiesta|2012|Open the information menu.");
    }

    private void start(String make) {
        // commit() writes synchronously, so the make is stored before the activity reads it on
        // start; apply() could still be pending at that point.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("current_model", make).commit();
        activity = AppHarness.start();
    }

    /**
     * Joins every item with commas and puts no comma before the first, giving for example
     * "2010,2012" for a year spinner with two entries.
     */
    private static String entries(Spinner spinner) {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.append(i == 0 ? "" : ",").append(spinner.getItemAtPosition(i));
        }
        return entries.toString();
    }

    /**
     * When Find shows a toast instead of a dialog, the returned alert is whatever dialog was shown
     * last, possibly from an earlier call.
     */
    private AlertDialog find() {
        activity.findViewById(R.id.ButtonFind).performClick();
        idle();
        return latestAlert();
    }

    /**
     * Each action button is pressed on a freshly opened dialog, which is why the tests call more()
     * again before every click.
     */
    private Dialog more() {
        find().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void browseFillsModelsAndYearsOfTheMake() {
        start("Opel");
        Spinner model = activity.findViewById(R.id.spinner_model);
        Spinner year = activity.findViewById(R.id.spinner_year);
        // Opel is looked up as Vauxhall.
        assertEquals("Astra,Corsa", entries(model));
        // Years come from the first model, Astra, which has the 2010 and 2012 rows.
        assertEquals("2010,2012", entries(year));

        // Selecting index 1 sets currentYear to "2012". Choosing model index 1 (Corsa) then
        // reloads the years to its single row, 2011.
        year.setSelection(1);
        idle();
        assertEquals("2012", activity.currentYear);
        model.setSelection(1);
        idle();
        assertEquals("2011", entries(year));

        Spinner makers = activity.findViewById(R.id.Spinner_makers);
        // Position 13 of the maker list is a make whose rows were seeded Focus first, yet the
        // models list as "Fiesta,Focus", so they are sorted.
        makers.setSelection(13);
        idle();
        assertEquals("Fiesta,Focus", entries(model));
    }

    @Test
    public void findShowsEachDescriptionWithNewLines() {
        start("Vauxhall");
        AlertDialog result = find();
        assertEquals("To Reset Service Warning", shadowOf(result).getTitle());
        // With no year chosen, the first year, 2010, is used. The message is "(year) make model",
        // a blank line, and then each description line followed by a blank line.
        assertEquals("(2010) Vauxhall Astra\n\nHold trip reset.\n\nRelease it.\n\n", message(result));

        // Rows with no description give the fallback text.
        start("Toyota");
        // Only the start of the message is checked because the make has two matching rows.
        assertTrue(message(find()).startsWith(
                "(2010) Toyota Yaris\n\nSorry NO Reset Information available at present."));
    }

    @Test
    public void findWithoutMatchNamesWhatToSelect() {
        // A make with no rows leaves the model spinner empty, so the model is reported first.
        // Clearing currentMake while the model is still empty gives the make message, so the make
        // is checked before the model. A make, model and year with no matching row gives the last
        // message.
        start("BMW");
        find();
        assertEquals("Select a model first!", ShadowToast.getTextOfLatestToast());
        activity.currentMake = "";
        find();
        assertEquals("Select a make first!", ShadowToast.getTextOfLatestToast());
        activity.currentMake = "BMW";
        activity.currentModel = "320d";
        find();
        assertEquals("Select a year first!", ShadowToast.getTextOfLatestToast());
        activity.currentYear = "2008";
        find();
        assertEquals("Make a selection first!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSharesCopiesTextsFixesAndReportsTheResult() {
        start("Volkswagen");
        Dialog more = more();
        // The follow-up dialog's title is make, model and year separated by spaces, and its image
        // is the make's logo resource.
        assertEquals("Volkswagen Golf 2013", shadowOf(more).getTitle());
        ImageView logo = more.findViewById(R.id.dialog_image);
        assertEquals(R.drawable.make_vw, shadowOf(logo.getDrawable()).getCreatedFromResId());
        String result = activity.currentDetail;
        assertTrue(result.startsWith("(2013) Volkswagen Golf"));

        click(more, R.id.dbutton1);
        // dbutton1 wraps a text/plain send intent in a chooser. dbutton2 copies to the clipboard,
        // dbutton3 opens an smsto: intent and dbutton4 opens a web search. All of them carry
        // currentDetail, or build the query from make, model and year joined by "+".
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals(result, shared.getStringExtra(Intent.EXTRA_TEXT));

        click(more(), R.id.dbutton2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        assertEquals(result, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied To Clipboard", ShadowToast.getTextOfLatestToast());

        click(more(), R.id.dbutton3);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(result, sms.getStringExtra("sms_body"));

        click(more(), R.id.dbutton4);
        assertEquals("http://www.google.com/search?q=Oil+Service+Reset+Volkswagen+Golf+2013"
                        + "+-site:engine-codes.com+-site:obd-codes.com",
                shadowOf(activity).getNextStartedActivity().getDataString());

        click(more(), R.id.dbutton5);
        // dbutton5 first asks for confirmation. Yes starts a chooser whose inner intent carries
        // the result text, and No only dismisses the dialog.
        AlertDialog report = latestAlert();
        assertEquals("Report Missing?", shadowOf(report).getTitle());
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(result, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));

        click(more(), R.id.dbutton5);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(latestAlert().isShowing());

        more = more();
        click(more, R.id.dbutton6);
        assertFalse(more.isShowing());
        // No intent is left to take, so neither the report's No nor dbutton6's close started an
        // activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreHidesSmsWithoutPhoneAndReportNeedsNetwork() {
        // With phone type NONE the SMS button is GONE. The search button stays visible even with
        // no active network.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start("Ford");
        Dialog more = more();
        assertEquals(View.GONE, more.findViewById(R.id.dbutton3).getVisibility());
        assertEquals(View.VISIBLE, ((Button) more.findViewById(R.id.dbutton4)).getVisibility());

        click(more, R.id.dbutton5);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With no active network, confirming the report shows a toast and starts nothing.
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

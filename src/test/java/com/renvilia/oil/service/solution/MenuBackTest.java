/*
 * Tests the options menu and its fallbacks, the saving of the chosen make when back is pressed,
 * and the rating prompt that back can show. Before each test, setUp queues background tasks and
 * seeds ten rows of one make and model for the years 2000 to 2009, each in its own seed call.
 * next() takes the next intent the activity started from the Robolectric shadow, or null. The
 * rating tests start a new activity for each back press and steer the prompt through the
 * preferences launch_count, date_firstlaunch and dontshowagain.
 */
package com.renvilia.oil.service.solution;

import static com.renvilia.oil.service.solution.AppHarness.idle;
import static com.renvilia.oil.service.solution.AppHarness.latestAlert;
import static com.renvilia.oil.service.solution.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MenuBackTest {

    /**
     * Menu items append an app id to these prefixes: the store scheme first, and the web address
     * when no activity handles the store link.
     */
    private static final String STORE = "market://details?id=";
    private static final String WEB = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        AppHarness.queueTasks();
        for (int i = 0; i < 10; i++) {
            AppHarness.seed("Ford|Focus|" + (2000 + i) + "|Press both pedals.");
        }
    }

    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.button_menu).performClick();
        idle();
        // The menu of the options panel that the button opened.
        Method panel = activity.getWindow().getClass()
                .getDeclaredMethod("getPanelState", int.class, boolean.class);
        panel.setAccessible(true);
        Object state = panel.invoke(activity.getWindow(), Window.FEATURE_OPTIONS_PANEL, false);
        Field open = state.getClass().getDeclaredField("isOpen");
        Field items = state.getClass().getDeclaredField("menu");
        open.setAccessible(true);
        items.setAccessible(true);
        assertTrue(open.getBoolean(state));
        Menu menu = (Menu) items.get(state);
        assertEquals(6, menu.size());
        assertEquals("OBD2 & ELM327 Diagnostic", menu.findItem(6).getTitle());

        // clickMenuItem takes item ids. Items 1, 3 and 6 open store pages, 4 shares the app's web
        // link, 5 mails currentDetail as message/rfc822 inside a chooser, and 2 asks before
        // fetching updates.
        shadowOf(activity).clickMenuItem(1);
        assertEquals(STORE + "com.obd.check.codes", next(activity).getDataString());
        shadowOf(activity).clickMenuItem(3);
        assertEquals(STORE + "com.voyants.voiture.temoin", next(activity).getDataString());
        shadowOf(activity).clickMenuItem(6);
        assertEquals(STORE + "obd2.elm327.readcode.scan.clean.codes.car",
                next(activity).getDataString());

        shadowOf(activity).clickMenuItem(4);
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(WEB + "com.renvilia.oil.service.solution",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // currentDetail is set directly so the mail body is known without running Find.
        activity.currentDetail = "(2005) Ford Focus";
        shadowOf(activity).clickMenuItem(5);
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("(2005) Ford Focus", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(2);
        assertEquals("Fetch Updates?", shadowOf(latestAlert()).getTitle());
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(latestAlert().isShowing());
    }

    @Test
    public void menuFallsBackToWebThenToast() {
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // web link for item 1 is registered, so item 1 falls back to the web, while item 3 and the
        // mail item end in toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "com.obd.check.codes")), browser);
        MainActivity activity = start();

        shadowOf(activity).clickMenuItem(1);
        assertEquals(WEB + "com.obd.check.codes", next(activity).getDataString());
        shadowOf(activity).clickMenuItem(3);
        assertNull(next(activity));
        assertEquals("Install Google Play App", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(5);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

        // Confirming the update check with no active network gives a toast rather than a fetch.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(2);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backSavesTheMakerForTheNextStart() {
        MainActivity activity = start();
        ((Spinner) activity.findViewById(R.id.Spinner_makers)).setSelection(13);
        idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("Ford", ((Spinner) start().findViewById(R.id.Spinner_makers)).getSelectedItem());
    }

    /**
     * The rating prompt is a plain Dialog whose content's first child holds its buttons, so a
     * button is found by its text. If no button matches, an AssertionError naming the text is
     * thrown.
     */
    private static Button button(Dialog dialog, String text) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content))
                .getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button
                    && text.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                return (Button) buttons.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** Presses back on a new start; returns the rate dialog, or null when the app finished. */
    private static Dialog back(MainActivity activity) {
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog from an earlier start, so only a showing dialog
        // counts. The activity must finish exactly when no prompt is showing.
        assertEquals(dialog == null || !dialog.isShowing(), activity.isFinishing());
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void backAsksForARatingFromTheThirdPressAfterThreeDays() {
        // preferences comes from the first start, which is never backed out of, so only the three
        // back presses that follow are counted.
        SharedPreferences preferences = start().preferences;
        assertNull(back(start()));
        assertNull(back(start()));
        // Three presses, but not three days since the first.
        assertNull(back(start()));
        assertEquals(3, preferences.getLong("launch_count", 0));
        // Moves the first launch back by 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, so the next
        // back press is past three days and shows the prompt.
        preferences.edit().putLong("date_firstlaunch",
                preferences.getLong("date_firstlaunch", 0) - 3 * 24 * 60 * 60 * 1000L).commit();

        MainActivity activity = start();
        Dialog rate = back(activity);
        assertEquals("Rate Service Light Reset", shadowOf(rate).getTitle());
        button(rate, "Remind Me Later").performClick();
        assertFalse(rate.isShowing());
        assertTrue(activity.isFinishing());
        // "Remind Me Later" resets the count to 0 and still finishes the activity.
        assertEquals(0, preferences.getLong("launch_count", 0));

        // A count of 2 makes the next back press the third, and the date is already old enough, so
        // the prompt shows again.
        preferences.edit().putLong("launch_count", 2).commit();
        activity = start();
        rate = back(activity);
        button(rate, "Rate Now").performClick();
        assertEquals(STORE + "com.renvilia.oil.service.solution", next(activity).getDataString());
        assertTrue(activity.isFinishing());
        assertTrue(preferences.getBoolean("dontshowagain", false));
        // Never asks again, and stops counting.
        rate.dismiss();
        assertNull(back(start()));
        assertEquals(3, preferences.getLong("launch_count", 0));
    }
}

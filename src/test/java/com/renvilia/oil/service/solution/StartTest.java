/*
 * Checks the first screen right after setup, with the queued background tasks never run: the maker
 * spinner holds 51 makes with logos and selects the make saved in preferences. The static database
 * is open on oil.db3 with an empty data table, since the queued update never ran.
 */
package com.renvilia.oil.service.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHarness.queueTasks();
    }

    @Test
    public void startShowsMakersAndSelectsSavedOne() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("current_model", "Skoda").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner makers = activity.findViewById(R.id.Spinner_makers);
        assertEquals(51, makers.getCount());
        assertEquals("Skoda", makers.getSelectedItem());
        // Each row shows the maker's logo beside its name.
        View row = makers.getSelectedView();
        assertEquals("Skoda", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.make_skoda, shadowOf(((ImageView) row.findViewById(R.id.imageView1))
                .getDrawable()).getCreatedFromResId());
        assertTrue(MainActivity.database.getPath().endsWith("oil.db3"));
        assertEquals(0, DatabaseUtils.queryNumEntries(MainActivity.database, "data"));
    }
}

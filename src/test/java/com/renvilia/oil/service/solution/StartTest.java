package com.renvilia.oil.service.solution;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.Spinner;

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
    }
}

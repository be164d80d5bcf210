package com.renvilia.oil.service.solution;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Stores the year spinner's choice in currentYear, which SearchClickListener binds as the year
 * parameter of its query.
 */
class YearSelectedListener implements
        AdapterView.OnItemSelectedListener {

    final MainActivity activity;
    final Spinner yearSpinner;

    YearSelectedListener (MainActivity activity, Spinner yearSpinner) {
        this.activity = activity;
        this.yearSpinner = yearSpinner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position,
                               long id) {
        activity.currentYear = yearSpinner.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

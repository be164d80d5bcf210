/*
 * Reacts to a model picked in the model spinner: stores it in currentModel, loads the distinct
 * years recorded for currentMake and that model, and sets them as a new adapter on the year
 * spinner.
 */
package com.renvilia.oil.service.solution;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class ModelSelectedListener implements
        AdapterView.OnItemSelectedListener {

    final MainActivity activity;
    final Spinner modelSpinner;
    final Spinner yearSpinner;

    ModelSelectedListener (MainActivity activity, Spinner modelSpinner, Spinner yearSpinner) {
        this.activity = activity;
        this.modelSpinner = modelSpinner;
        this.yearSpinner = yearSpinner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position,
                               long id) {
        // currentModel holds this spinner's text; the query binds currentMake as make and
        // currentModel as model.
        activity.currentModel = modelSpinner.getItemAtPosition(position).toString();
        // yearList is static and shared, so it is cleared first to keep years from an earlier
        // pick out of the new adapter.
        MainActivity.yearList.clear();
        // DISTINCT collapses rows that share a year, so each year shows once even when several
        // entries exist for it.
        String query = "SELECT DISTINCT year FROM data where make=? AND model=?";

        Cursor cursor = MainActivity.database.rawQuery(query, new String[]{
                activity.currentMake, activity.currentModel});
        cursor.moveToFirst();

        // With no matching rows the loop is skipped and the year spinner gets an empty adapter.
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                // Years are trimmed before display; this trimmed text is what currentYear later
                // receives from the year spinner.
                String opt = cursor.getString(cursor.getColumnIndex("year")).trim();
                MainActivity.yearList.add(opt);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // A new adapter is made on every model pick, over the same static yearList.
        ArrayAdapter<String> dataAdapterYear = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, MainActivity.yearList);
        dataAdapterYear
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dataAdapterYear);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

/*
 * Reacts to a make picked in the make spinner: stores it in currentMake, empties the shared model
 * and year lists, loads that make's distinct models from the database, and sets them as a new
 * adapter on the model spinner.
 */
package com.renvilia.oil.service.solution;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class MakeSelectedListener implements
        AdapterView.OnItemSelectedListener {

    final MainActivity activity;
    final Spinner makeSpinner;
    final Spinner modelSpinner;

    MakeSelectedListener (MainActivity activity, Spinner makeSpinner, Spinner modelSpinner) {
        this.activity = activity;
        this.makeSpinner = makeSpinner;
        this.modelSpinner = modelSpinner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position,
                               long id) {
        activity.currentMake = makeSpinner.getItemAtPosition(position).toString();
        // Both static lists are cleared so nothing from the previous make survives; yearList is
        // refilled only when a model is picked.
        MainActivity.yearList.clear();
        MainActivity.modelList.clear();
        // The rename happens before the query, so currentMake stays "Vauxhall" for the search,
        // dialog title and logo.
        if (activity.currentMake.equals("Opel")) activity.currentMake = "Vauxhall"; // Opel entries are looked up as Vauxhall
        String query = "SELECT DISTINCT model FROM data where make=?";

        Cursor cursor = MainActivity.database.rawQuery(query, new String[]{
                activity.currentMake});
        cursor.moveToFirst();

        // With no matching rows the loop is skipped and the model spinner gets an adapter with no
        // items.
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                String opt = cursor.getString(cursor.getColumnIndex("model")).trim();
                MainActivity.modelList.add(opt);
                cursor.moveToNext();
            }

        }
        cursor.close();
        // The adapter wraps the static list itself, so later clears of modelList change what it
        // holds.
        ArrayAdapter<String> dataAdapterModel = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, MainActivity.modelList);
        dataAdapterModel
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(dataAdapterModel);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

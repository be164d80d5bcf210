/*
 * Spinner adapter over the make names. It draws both the closed spinner and each dropdown row from
 * the maker_spin layout, taking the label from the activity's makerNames and the icon from
 * makerIcons at the same position.
 */
package com.renvilia.oil.service.solution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MakerAdapter extends ArrayAdapter<String> {

    final MainActivity activity;

    public MakerAdapter(MainActivity activity, Context context, int textViewResourceId,
                        String[] objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call without reading convertView. position must be a valid index
     * into both arrays, which holds while the adapter's items are makerNames.
     */
    public View createItemView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.maker_spin, parent, false);
        TextView txtTitle = view.findViewById(R.id.textView1);
        txtTitle.setText(activity.makerNames[position]);
        ImageView imgIcon = view.findViewById(R.id.imageView1);
        imgIcon.setImageResource(activity.makerIcons[position]);
        return view;

    }
}

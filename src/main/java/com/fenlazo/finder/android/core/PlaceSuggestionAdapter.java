/*
 * Lists GoogleLandmark suggestions in the autocomplete row layout. ArrayAdapter inflates that
 * layout itself and this adapter casts the row, so the layout's root must be a TextView.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlazo.finder.android.core.model.GoogleLandmark;

import java.util.ArrayList;

/**
 * The places found for an address, one row each with the place's description.
 */
public class PlaceSuggestionAdapter extends ArrayAdapter<GoogleLandmark> {

    public PlaceSuggestionAdapter(Context context, ArrayList<GoogleLandmark> suggestions) {
        super(context, R.layout.autocomplete_list_item, suggestions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses or inflates the row and fills it with the item's toString text;
        // the landmark's name then replaces that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}

/*
 * Backs an auto-complete field with address suggestions. Filtering runs through the filter's
 * worker thread, where performFiltering fetches suggestions for the typed text. publishResults
 * then replaces the adapter's contents on the UI thread. Rows show each suggestion's name, and the
 * same name is what the field receives when one is picked.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.task.GetPlaceSuggestionsTask;
import com.fenlazo.util.debug.Log;

import java.util.List;

/**
 * Address suggestions for the typed text, from the places autocomplete service
 * (GetPlaceSuggestionsTask.fetch).
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<GoogleLandmark> {

    private final Filter filter = new Filter() {
        /**
         * Runs on the filter's worker thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint skips the fetch and leaves values null, so publishResults just
            // empties the list.
            if (constraint != null) {
                try {
                    List<GoogleLandmark> suggestions = GetPlaceSuggestionsTask.fetch(constraint.toString());
                    results.values = suggestions;
                    results.count = suggestions.size();
                } catch (Exception e) {
                    // A failed fetch is only logged; the empty results that follow clear the old
                    // suggestions rather than keeping them.
                    Log.e("place suggestions failed: " + e.getMessage(), e);
                }
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With auto-notify off, clear() and addAll() do not each signal a change; the single
            // notifyDataSetChanged below reports the whole swap once.
            setNotifyOnChange(false);
            clear();
            if (results.values != null) {
                addAll((List<GoogleLandmark>) results.values);
            }
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // This name is the text put into the field when the user picks a suggestion.
            return ((GoogleLandmark) resultValue).getName();
        }
    };

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates the layout passed to the constructor and uses it as a
        // TextView. The text is then replaced with the landmark's name instead of its toString().
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}

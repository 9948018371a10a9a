/*
 * Lists landmarks as rows of name and full address. The list is taken at construction or swapped
 * by setLandmarksList, and is held by reference without copying. A null list counts as empty, and
 * row ids are the landmarks' own ids.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Landmark;

import java.util.List;

/**
 * The account's places, each with its name and address.
 */
public class PlaceScreenAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Landmark> landmarks;

    public PlaceScreenAdapter(Context context, List<Landmark> landmarks) {
        this.inflater = LayoutInflater.from(context);
        this.landmarks = landmarks;
    }

    public void setLandmarksList(List<Landmark> landmarks) {
        this.landmarks = landmarks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem and getView are never asked for a position while it
        // is null.
        return landmarks == null ? 0 : landmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return landmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return landmarks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the list hands back, inflating row_place only when there is none.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_place, parent, false);
        // A landmark with no address sets an empty string, so a recycled row does not show the
        // previous landmark's address.
        Landmark landmark = landmarks.get(position);
        ((TextView) view.findViewById(R.id.place_name)).setText(landmark.getName());
        ((TextView) view.findViewById(R.id.place_address)).setText(landmark.getAddress() == null ? "" : landmark.getAddress().getFullAddress());
        return view;
    }
}

/*
 * Shows family members in row_asset rows filled by AddFamilyMemberListAdapter.bindAsset, using an
 * inflater taken once from the construction context. The list is held by reference and replaced
 * through setList, which redraws. A null list shows as empty.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;

import java.util.List;

/**
 * The family members of the My Family list, with photo, name and number.
 */
public class FamilyListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Asset> assets;

    public FamilyListAdapter(Context context, List<Asset> assets) {
        this.inflater = LayoutInflater.from(context);
        this.assets = assets;
    }

    public void setList(List<Asset> assets) {
        this.assets = assets;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assets == null ? 0 : assets.size();
    }

    @Override
    public Object getItem(int position) {
        return assets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the two other adapters, the id is the asset's own id, so a member keeps the same
        // id when the list is reordered.
        return assets.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and bindAsset then overwrites its photo, name and
        // number.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_asset, parent, false);
        AddFamilyMemberListAdapter.bindAsset(view, assets.get(position));
        return view;
    }
}

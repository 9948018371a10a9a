/*
 * Shows assets in row_asset rows with a visible checkbox, ticked for those in the selected list;
 * the rest of each row is filled by AddFamilyMemberListAdapter.bindAsset. Both lists are held by
 * reference, so the caller changes its picked list and then calls setList to redraw. Until the
 * first setList, selected is null and no row is ticked.
 */
package com.fenlazo.finder.android.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;

import java.util.List;

/**
 * The phones of the account to pick family members from; the rows of the picked ones are
 * checked. The caller keeps the picked list and tells the adapter when it changed.
 */
public class AssetListAdapter extends BaseAdapter {

    private List<Asset> assets;
    private List<Asset> selected;

    /**
     * The constructor leaves selected null, so every box shows unticked until setList supplies a
     * picked list.
     */
    public AssetListAdapter(List<Asset> assets) {
        this.assets = assets;
    }

    public void setList(List<Asset> assets, List<Asset> selected) {
        this.assets = assets;
        this.selected = selected;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_asset, parent, false);
        Asset asset = assets.get(position);
        AddFamilyMemberListAdapter.bindAsset(view, asset);
        CheckBox check = (CheckBox) view.findViewById(R.id.asset_check);
        // Made visible on every bind, because the row may be recycled and its checkbox state must
        // be set explicitly each time.
        check.setVisibility(View.VISIBLE);
        // contains uses Asset.equals, so an asset that is equal to a picked one counts as picked
        // even if it is a different object.
        check.setChecked(selected != null && selected.contains(asset));
        return view;
    }
}

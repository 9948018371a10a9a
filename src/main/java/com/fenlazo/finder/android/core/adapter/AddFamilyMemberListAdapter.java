/*
 * Backs a list of assets with row_asset rows, reusing recycled rows and filling them through
 * bindAsset, which the two other adapters here share. The list is held by reference and replaced
 * only by setList, which also redraws. A null list shows as empty.
 */
package com.fenlazo.finder.android.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.Utils;

import java.util.List;

/**
 * The phones of the account that are not family members yet, with photo, name and number.
 */
public class AddFamilyMemberListAdapter extends BaseAdapter {

    private List<Asset> assets;

    public AddFamilyMemberListAdapter(List<Asset> assets) {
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
        // No null check here; with a null list getCount is 0, so no position is valid.
        return assets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a member's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous member's data, so bindAsset must set every field
        // on each call.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_asset, parent, false);
        bindAsset(view, assets.get(position));
        return view;
    }

    /**
     * Fills a row_asset row: the round photo (none when the member has no photo), the name and the
     * formatted number.
     */
    static void bindAsset(View row, Asset asset) {
        ImageView photo = (ImageView) row.findViewById(R.id.asset_photo);
        // Setting null when the member has no photo clears any image left over from a recycled
        // row.
        photo.setImageDrawable(asset.getPhoto() == null ? null : FinderUtils.getCircularDrawable(row.getResources(), asset.getPhoto()));
        ((TextView) row.findViewById(R.id.asset_name)).setText(asset.getConsistentName());
        ((TextView) row.findViewById(R.id.asset_phone)).setText(Utils.formatNumberWithoutStateCode(asset.getPhoneNumber()));
    }
}

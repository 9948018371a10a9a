/*
 * Feeds the family bar one row per member, drawn from a list that refresh() replaces wholesale
 * with AssetController's current assets. The adapter also remembers one selected index, set from
 * outside through setPosition. getView draws that row with its colour bar showing and all other
 * rows with the bar hidden. getCurrentItem reads the list at that index, so the index must be kept
 * below getCount() after each refresh().
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The family members of the family bar, one item each with photo and name; the selected one is
 * underlined in its colour.
 */
public class MemberAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount() is 0 until the first refresh(). The list is replaced as a whole,
     * never edited in place.
     */
    private List<Asset> assets = new ArrayList<>();
    /**
     * Index of the selected member, 0 by default. refresh() does not adjust it, so callers keep it
     * in range of the new list.
     */
    private int position;

    public MemberAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reloads the members from AssetController.
     */
    public synchronized void refresh() {
        assets = AssetController.getAssets();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assets.size();
    }

    @Override
    public Object getItem(int position) {
        return assets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return assets.get(position).getId();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Asset getCurrentItem() {
        return assets.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_member, parent, false);
        Asset asset = assets.get(position);
        ImageView photo = (ImageView) view.findViewById(R.id.member_photo);
        // A member without a photo gets a null drawable, so a recycled row does not keep the
        // previous member's picture.
        photo.setImageDrawable(asset.getPhoto() == null ? null : FinderUtils.getCircularDrawable(view.getResources(), asset.getPhoto()));
        ((TextView) view.findViewById(R.id.member_name)).setText(asset.getConsistentName());
        View colorBar = view.findViewById(R.id.member_color_bar);
        AssetResource assetResource = ResourceUtil.getAssetResource(asset.getId());
        // Without an AssetResource for the id, the bar's background is left as the view already
        // had it.
        if (assetResource != null) {
            colorBar.setBackgroundColor(assetResource.getAssetColor());
        }
        // INVISIBLE rather than GONE keeps the bar's space in the row layout for unselected
        // members too.
        colorBar.setVisibility(position == this.position ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}

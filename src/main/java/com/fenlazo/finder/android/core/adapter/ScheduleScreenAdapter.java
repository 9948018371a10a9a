/*
 * Shows one flat list that mixes section headers and schedule checks, told apart by each item's
 * type. Headers and checks use different layouts and view types, and only checks can be tapped. A
 * check row takes its place name from the landmark map given to setList. Its time is split into
 * hours and minutes through DateUtil, its days come from FinderUtils, and its notify text is
 * picked from the when_to_notify_options array by the position of its direction in DIRECTIONS.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleHeader;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.FormatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A member's schedule checks under their section headers; a check row shows its place, time,
 * days and when it notifies.
 */
public class ScheduleScreenAdapter extends BaseAdapter {

    /**
     * The order of R.array.when_to_notify_options, as CreateScheduleScreen maps it.
     */
    private static final List<AlertDirection> DIRECTIONS = Arrays.asList(AlertDirection.INSIDE_OUTSIDE, AlertDirection.OUTSIDE, AlertDirection.INSIDE);

    private final LayoutInflater inflater;
    /**
     * Headers and checks in display order. It is held by reference and a null list counts as
     * empty.
     */
    private ArrayList<ObjectTypeIdentifier> items;
    /**
     * Null until setList is first called. Until then every check row shows an empty place name.
     */
    private HashMap<Long, Landmark> landmarksById;

    public ScheduleScreenAdapter(Context context, ArrayList<ObjectTypeIdentifier> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setList(ArrayList<ObjectTypeIdentifier> items, HashMap<Long, Landmark> landmarksById) {
        this.items = items;
        this.landmarksById = landmarksById;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not follow an item when setList reorders the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType (0 for headers, 1 for checks). The
        // list then only hands getView a convertView inflated from the matching layout, which the
        // casts there rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() == ObjectTypeIdentifier.Type.HEADER ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are not clickable; any item that is not a SCHEDULE_CHECK is disabled.
        return items.get(position).getType() == ObjectTypeIdentifier.Type.SCHEDULE_CHECK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObjectTypeIdentifier item = items.get(position);
        if (item.getType() == ObjectTypeIdentifier.Type.HEADER) {
            // Because headers have their own view type, a recycled view here is a header row and
            // can be cast to TextView.
            TextView header = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.row_schedule_header, parent, false));
            header.setText(((ScheduleHeader) item).getHeaderName());
            return header;
        }
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_schedule_check, parent, false);
        // Every item that is not a header is treated as a ScheduleCheck.
        ScheduleCheck check = (ScheduleCheck) item;
        Resources resources = view.getResources();
        // A missing map or an unknown landmark id both give an empty place name.
        Landmark landmark = landmarksById == null ? null : landmarksById.get(check.getLandmarkId());
        ((TextView) view.findViewById(R.id.schedule_place)).setText(landmark == null ? "" : landmark.getName());
        int time = check.getTimeToFireInDisplayTimezone();
        ((TextView) view.findViewById(R.id.schedule_time)).setText(FormatUtil.formatHoursMinutes(DateUtil.getHours(time), DateUtil.getMinutesAfterTakingHours(time)));
        ((TextView) view.findViewById(R.id.schedule_days)).setText(FinderUtils.getDaysString(check.getWeekdaysToFireInDisplayTimezone(), resources));
        // For example, OUTSIDE is index 1 in DIRECTIONS and shows the second entry of
        // when_to_notify_options. A direction not in DIRECTIONS gives -1 and an empty text.
        int direction = DIRECTIONS.indexOf(check.getAlertDirection());
        ((TextView) view.findViewById(R.id.schedule_direction)).setText(direction == -1 ? "" : resources.getStringArray(R.array.when_to_notify_options)[direction]);
        return view;
    }
}

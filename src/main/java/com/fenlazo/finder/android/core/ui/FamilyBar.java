/*
 * Shows the members (assets) held by a MemberAdapter in one of three modes: a screen title, a
 * horizontal list of every member when they all fit across the screen beside the side menu, or a
 * single selected member whose tap opens a drop-down dialog listing all members with status
 * badges. refreshUi chooses the mode and rebuilds the views. The selection lives in the adapter's
 * position, which setSelection, selectChild and dialog row taps change, and the showMemberList
 * flag tells them whether to refresh the list or the single-member views. setSelection also colors
 * an optional bottom line and reports the chosen asset to the registered AssetClickListener, and
 * the overridden invalidate pads the dialog so its rows sit under the bar.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.adapter.MemberAdapter;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;

public class FamilyBar extends RelativeLayout {

    /**
     * Width of one list item plus a margin on each side, in pixels, which refreshUi uses to
     * estimate whether every member fits in one row.
     */
    private final int itemWidthWithMargin;
    private View singleChildView;
    private TrackedTextView nameText;
    private TrackedImageView memberImage;
    private TrackedImageView dropDownArrow;
    private TrackedTextView screenTitleText;
    private TrackedTextView addMemberText;
    private View colorBar;
    private HorizontalListView membersList;
    private MemberAdapter memberAdapter;
    private AssetClickListener assetClickListener;
    /**
     * True while the horizontal list is shown; it decides whether a selection change refreshes the
     * adapter or the single-member views, and whether badges are managed.
     */
    private boolean showMemberList;
    private AppCompatDialog dropDownDialog;
    private View dialogParent;
    private final LayoutInflater inflater;
    private RelativeLayout barView;
    private final Context context;
    private final int sideMenuWidth;
    private String titleText;
    private View bottomLine;
    /**
     * Calls invalidate before showing the dialog so its padding is recomputed and the drop-down
     * lines up with the bar's current position.
     */
    private View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            invalidate();
            showDropDown();
        }
    };
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
            // Selections without a view are ignored; all others go through setSelection with
            // fireUpdate set, which also notifies the listener.
            if (view != null) {
                setSelection(position, true);
            }
        }

        public void onNothingSelected(final AdapterView<?> parent) {
            // Intentionally empty
        }
    };

    public FamilyBar(Context context) {
        this(context, null, 0);
    }

    public FamilyBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = context.getResources();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemWidthWithMargin =
                (int) (r.getDimension(R.dimen.family_bar_item_width) + (2 * r.getDimension(R.dimen.family_bar_margin)));
        sideMenuWidth = (int) r.getDimension(R.dimen.side_menu_width);
        // In the layout editor nothing is inflated, so the view fields stay null; every other
        // method relies on initViews having run.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        // Inflates the bar's layout straight into this RelativeLayout.
        View v = inflater.inflate(R.layout.family_bar, this, true);
        addMemberText = (TrackedTextView) v.findViewById(R.id.tv_add_member);
        screenTitleText = (TrackedTextView) v.findViewById(R.id.tv_screen_title);
        membersList = (HorizontalListView) v.findViewById(R.id.horizontal_list_members);
        membersList.setOnItemSelectedListener(itemSelectedListener);
        memberAdapter = new MemberAdapter(context);
        membersList.setAdapter(memberAdapter);
        barView = (RelativeLayout) findViewById(R.id.bar_view);
        findChildViews();
    }

    private void findChildViews() {
        singleChildView = findViewById(R.id.singal_child_view);
        nameText = (TrackedTextView) findViewById(R.id.tv_name);
        memberImage = (TrackedImageView) findViewById(R.id.iv_family_member);
        dropDownArrow = (TrackedImageView) findViewById(R.id.iv_drop_down_arrow);
        colorBar = findViewById(R.id.child_color_bar);
        // One dialog is created here and reused; populateDropDown refills its table each time the
        // single-member mode is shown with more than one member.
        dropDownDialog = new AppCompatDialog(context, R.style.AssetDialog);
        dropDownDialog.setContentView(R.layout.family_bar_drop_down_dialog);
        dialogParent = (View) dropDownDialog.findViewById(R.id.ll_dialog_parent);
        // A tap on the dialog's root, outside a row's own click handler, dismisses the drop-down.
        dialogParent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                hideOptions();
            }
        });
    }

    private void showSingleChild() {

        memberImage.setVisibility(View.VISIBLE);
        membersList.setVisibility(View.GONE);
        singleChildView.setVisibility(View.VISIBLE);
        nameText.setText("");

        updateCurrentAssetViews();

        // With one member there is nothing to pick, so the arrow is hidden and the view is made
        // non-clickable; otherwise the drop-down rows and their badges are rebuilt from the
        // adapter.
        if (memberAdapter.getCount() == 1) {
            dropDownArrow.setVisibility(View.GONE);
            singleChildView.setClickable(memberAdapter.getCount() > 1);
        } else {
            dropDownArrow.setVisibility(View.VISIBLE);
            singleChildView.setClickable(true);
            singleChildView.setOnClickListener(childClickListener);
            populateDropDown();
            manageChildBadgesForDropDownList();
        }
    }

    private void showMemberList() {
        membersList.setVisibility(View.VISIBLE);
        singleChildView.setVisibility(View.GONE);
        hideOptions();
        memberAdapter.notifyDataSetChanged();
    }

    public void refreshUi() {
        memberAdapter.refresh();
        // Everything is hidden first, and only the part for the current mode is shown again below.
        barView.setVisibility(View.GONE);
        addMemberText.setVisibility(View.GONE);
        screenTitleText.setVisibility(View.GONE);
        // A screen title takes precedence over the member views and clears the bottom line's
        // color.
        if (titleText != null) {
            screenTitleText.setText(titleText);
            screenTitleText.setVisibility(View.VISIBLE);
            if (bottomLine != null) {
                bottomLine.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (haveAssets()) {
            // An adapter position outside the member range is corrected by resetSelection.
            if (memberAdapter.getPosition() < memberAdapter.getCount() &&
                    memberAdapter.getPosition() >= 0) {
                if (memberAdapter.getCount() == 1) {
                    showMemberList = false;
                } else {
                    // Example: a 1080-pixel screen with a 280-pixel side menu leaves 800; with
                    // 16-pixel bar margins and 112-pixel items, five members need 32 + 560 = 592
                    // and show as a list, while seven need 816 and fall back to the single-member
                    // view.
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    int maxWidth = screenWidth - sideMenuWidth;
                    float itemsWidthWithMargin = 2 *
                            context.getResources().getDimension(R.dimen.family_bar_margin) +
                            (memberAdapter.getCount() * itemWidthWithMargin);
                    showMemberList = maxWidth > itemsWidthWithMargin;
                }
                if (showMemberList) {
                    showMemberList();
                } else {
                    showSingleChild();
                }
                barView.setVisibility(View.VISIBLE);
            } else {
                // resetSelection moves to the first member and calls refreshUi again, and that
                // nested pass runs the listener callback and invalidate; this pass returns early
                // so neither runs twice.
                resetSelection();
                return;
            }
        } else {
            // With no members, the bottom line is cleared and the add-member prompt replaces the
            // member image.
            if (bottomLine != null) {
                bottomLine.setBackgroundColor(Color.TRANSPARENT);
            }
            if (memberAdapter.getCount() == 0) {
                addMemberText.setVisibility(View.VISIBLE);
            }
            memberImage.setVisibility(View.GONE);
        }
        // The listener hears about the refresh only after the views for the new mode are set.
        if (assetClickListener != null) {
            assetClickListener.onRefreshUI();
        }
        invalidate();
    }

    /**
     * Finds the member by id in adapter order and selects its index; an id that is not in the
     * adapter resets the selection to the first member.
     */
    public synchronized void setSelection(long childId, boolean fireUpdate) {
        for (int i = 0; i < memberAdapter.getCount(); i++) {
            if (((Asset) memberAdapter.getItem(i)).getId() == childId) {
                setSelection(i, fireUpdate);
                return;
            }
        }
        resetSelection();
    }

    /**
     * Moves the selection to the member with this id and updates only the visible views, without
     * coloring the bottom line or notifying the listener; an unknown id leaves the selection
     * unchanged.
     */
    public synchronized void selectChild(final long childId) {
        for (int i = 0; i < memberAdapter.getCount(); i++) {
            if (((Asset) memberAdapter.getItem(i)).getId() == childId) {
                if (i < memberAdapter.getCount() && i >= 0) {
                    memberAdapter.setPosition(i);
                    if (showMemberList) {
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        updateCurrentAssetViews();
                    }
                } else {
                    resetSelection();
                }
                return;
            }
        }
    }

    /**
     * Selects by adapter index. fireUpdate decides whether the views are refreshed, but the
     * position, the bottom line color and the listener call happen either way, and the listener
     * receives fireUpdate as its second argument. An index out of range resets to the first
     * member, and an empty adapter does nothing.
     */
    public void setSelection(int position, boolean fireUpdate) {
        if (memberAdapter.getCount() < 1) {
            return;
        }
        if (position < memberAdapter.getCount() && position >= 0) {
            memberAdapter.setPosition(position);
            if (fireUpdate) {
                if (showMemberList) {
                    memberAdapter.notifyDataSetChanged();
                } else {
                    updateCurrentAssetViews();
                }
            }
            Asset currentAsset = memberAdapter.getCurrentItem();
            if (bottomLine != null) {
                // The bottom line keeps its old color when no resource exists for the asset.
                AssetResource mAssetResource =
                        ResourceUtil.getAssetResource(currentAsset.getId());
                if (mAssetResource != null) {
                    bottomLine.setBackgroundColor(mAssetResource.getAssetColor());
                }
            }

            if (null != assetClickListener) {
                assetClickListener.onAssetPhotoClicked(memberAdapter.getCurrentItem(), fireUpdate);
            }
        } else {
            resetSelection();
        }
    }

    public void registerAssetClickListener(AssetClickListener assetClickListener) {
        this.assetClickListener = assetClickListener;
    }

    public boolean haveAssets() {
        return memberAdapter.getCount() > 0;
    }

    private void populateDropDown() {

        TableLayout tableLayout =
                (TableLayout) dropDownDialog.findViewById(R.id.tl_navigation_options);
        // Old rows are removed so that repeated calls don't stack duplicate rows.
        tableLayout.removeAllViews();

        // The rows are built while holding the adapter's monitor, which blocks only other code
        // that also synchronizes on the adapter.
        synchronized (memberAdapter) {

            Paint paint = new Paint();

            for (int i = 0; i < memberAdapter.getCount(); i++) {

                final Asset asset = (Asset) memberAdapter.getItem(i);

                TableRow tableRow = (TableRow) inflater
                        .inflate(R.layout.family_bar_drop_down_item, null);

                View colorBar = tableRow.findViewById(R.id.child_color_bar);
                AssetResource mAssetResource = ResourceUtil.getAssetResource(asset.getId());
                colorBar.setBackgroundColor(mAssetResource.getAssetColor());
                TrackedTextView nameText = (TrackedTextView) tableRow.findViewById(R.id.tv_name);
                nameText.setText(asset.getConsistentName());

                TrackedImageView memberImage = (TrackedImageView) tableRow.findViewById(R.id.iv_family_member);

                Bitmap assetPhoto = asset.getPhoto();
                if (null != assetPhoto) {
                    Drawable drawable =
                            FinderUtils.getCircularDrawable(getResources(), assetPhoto);
                    memberImage.setImageDrawable(drawable);
                }

                // A row tap closes the dialog and selects that member by id with fireUpdate set.
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        hideOptions();
                        setSelection(asset.getId(), true);
                    }
                });
                Resources resources = context.getResources();
                // setBackground exists only from Jelly Bean on, so older versions use
                // setBackgroundDrawable. The first row gets the top shape, the last row the bottom
                // shape, and the rest the centre shape.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    if (i == 0) {

                        tableRow.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.bg_dropdown_top));
                    } else if (i == memberAdapter.getCount() - 1) {
                        tableRow.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.bg_dropdown_bottom));
                    } else {
                        tableRow.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.bg_dropdown_center));
                    }
                } else {
                    if (i == 0) {

                        tableRow.setBackground(
                                ContextCompat.getDrawable(context, R.drawable.bg_dropdown_top));
                    } else if (i == memberAdapter.getCount() - 1) {
                        tableRow.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.bg_dropdown_bottom));
                    } else {
                        tableRow.setBackground(
                                ContextCompat.getDrawable(context, R.drawable.bg_dropdown_center));
                    }
                }
                tableLayout.addView(tableRow);
            }
        }
    }

    public void manageChildBadgesForDropDownList() {

        // In list mode, or with one member, the dialog rows are not in use.
        if (showMemberList || memberAdapter.getCount() == 1) {
            // No need to manage badge when member list is showing
            return;
        }

        int assetCount = memberAdapter.getCount();
        // Rows are matched to adapter items by index, so this relies on the table having been
        // built by populateDropDown from the same adapter contents.
        TableLayout tableLayout = (TableLayout) dropDownDialog.findViewById(R.id.tl_navigation_options);

        for (int i = 0; i < assetCount; i++) {
            // A failure on one row, such as a missing row or view, skips only that row.
            try {
                TableRow tableRow = (TableRow) tableLayout.getChildAt(i);

                Asset asset = (Asset) memberAdapter.getItem(i);

                LinearLayout loadingLayoutView = (LinearLayout) tableRow.findViewById(R.id.locate_progress_bar_view);
                View lineView = tableRow.findViewById(R.id.inner_view);
                GradientDrawable drawable = (GradientDrawable) lineView.getBackground();

                ProgressBar progressBar = (ProgressBar) tableRow.findViewById(R.id.locate_progress_bar);

                AssetStatus status = asset.getStatus();

                int currentPosition = memberAdapter.getPosition();
                if (DataStore.isBadgeLoadingEnabled()) {

                    // While a member is being located, its row shows a spinner and its badge is
                    // marked unseen, so the later result shows a badge again.
                    if (status == AssetStatus.LOCATING || status == AssetStatus.RELOCATING) {
                        asset.setBadgeLoaded(false);
                        loadingLayoutView.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (status == AssetStatus.LOCATED) {
                        // A located member that is not selected and whose result is still unseen
                        // gets a line in its own color. The selected member is marked as seen and
                        // shows no badge, so a badge stays on a row until that member is the
                        // selection during a later call.
                        if (i != currentPosition && !asset.isBadgeLoaded()) {
                            loadingLayoutView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // The line's drawable is mutated before recoloring so the new color
                            // does not carry over to other views that share its drawable state.
                            lineView.setVisibility(View.VISIBLE);
                            ((GradientDrawable) drawable.mutate())
                                .setColor(ResourceUtil.getAssetResource(asset.getId()).getAssetColor());
                        } else {
                            if (i == currentPosition) {
                                asset.setBadgeLoaded(true);
                            }
                            //Hide loading frame if already visible
                            loadingLayoutView.setVisibility(View.GONE);
                        }
                    } else if (status == AssetStatus.LOCATING_FAILED && !asset.isBadgeLoaded()) {
                        // A failed locate is handled like a located result, but only while it is
                        // unseen, and its line uses the failure color.
                        if (i != currentPosition) {
                            loadingLayoutView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            lineView.setVisibility(View.VISIBLE);
                            ((GradientDrawable) drawable.mutate()).setColor(ContextCompat.getColor(context, R.color.badge_failed_locate_color));
                        } else {
                            asset.setBadgeLoaded(true);
                            //Hide loading frame if already visible
                            loadingLayoutView.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other status hides the badge frame.
                        loadingLayoutView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                //Do nothing
            }
        }
    }

    /**
     * The badges are recomputed every time the dialog opens.
     */
    private void showDropDown() {

        if (!isDropDownShowing()) {
            dropDownDialog.show();
            manageChildBadgesForDropDownList();
        }
    }

    public void hideOptions() {

        if (isDropDownShowing()) {
            dropDownDialog.dismiss();
        }
    }

    private boolean isDropDownShowing() {
        return dropDownDialog.isShowing();
    }

    /**
     * Shows the selected member's name, circular photo (clearing the image when there is none) and
     * color bar; the adapter position must point at a valid item.
     */
    private void updateCurrentAssetViews() {
        Asset asset = memberAdapter.getCurrentItem();
        nameText.setText(asset.getConsistentName());
        if (null != asset.getPhoto()) {
            Drawable drawable = FinderUtils.getCircularDrawable(getResources(), asset.getPhoto());
            memberImage.setImageDrawable(drawable);
        } else {
            memberImage.setImageBitmap(null);
        }
        AssetResource mAssetResource = ResourceUtil.getAssetResource(asset.getId());
        if (mAssetResource != null && colorBar != null) {
            colorBar.setBackgroundColor(mAssetResource.getAssetColor());
        }
    }

    @Override public void invalidate() {
        Resources resources = context.getResources();
        if (dialogParent != null) {
            // The dialog's root is padded so its rows start at the bar's left edge plus the bar
            // margin and begin at the bar's bottom, each less the shadow size; the right padding
            // is the bar's width less one drop-down item width and the shadow. Example: left 0,
            // right 1080, bottom 150, margin 16, shadow 4 and item width 300 give paddings of 12
            // left, 146 top and 776 right.
            int leftMargin = (int) (getLeft() + resources.getDimension(R.dimen.family_bar_margin) -
                    resources.getDimension(R.dimen.standard_drop_shadow_size));

            int rightMargin = (int) (getRight() - getLeft() -
                    resources.getDimension(R.dimen.family_bar_drop_down_item_width) -
                    resources.getDimension(R.dimen.standard_drop_shadow_size));

            int topMargin = (int) (getBottom() -
                    resources.getDimension(R.dimen.standard_drop_shadow_size));

            dialogParent.setPadding(leftMargin, topMargin, rightMargin, 0);
        }
        super.invalidate();
    }

    /**
     * A non-null title switches the bar to title mode; null returns it to member mode.
     */
    public void setScreenTitle(String titleText) {
        this.titleText = titleText;
        refreshUi();
    }

    /**
     * Falls back to the first member, rebuilds the bar, then reports that member to the listener
     * without refreshing its views again.
     */
    private void resetSelection() {
        memberAdapter.setPosition(0);
        refreshUi();
        setSelection(memberAdapter.getPosition(), false);
    }

    public void setBottomLine(View bottomLine) {
        this.bottomLine = bottomLine;
    }

    public Asset getSelectedAsset() {
        // Returns null when the adapter's position lies outside its items, for example when there
        // are no members.
        if(memberAdapter.getPosition() < 0 || memberAdapter.getPosition() >= memberAdapter.getCount()){
            return null;
        }
        Asset currentAsset = memberAdapter.getCurrentItem();
        return currentAsset;
    }

    /**
     * Receives the asset picked by each setSelection by index, and a call each time refreshUi
     * finishes laying out a mode.
     */
    public interface AssetClickListener {

        void onAssetPhotoClicked(Asset asset, boolean onlyShowMap);

        void onRefreshUI();
    }
}

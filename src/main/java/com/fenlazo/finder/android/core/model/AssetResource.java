/*
 * Holds the UI resources for one asset: call, text, refresh and relocate drawables, an optional
 * no-schedule drawable, and a color. The two constructors differ only in that drawable, which the
 * five-argument one leaves null until setNoScheduleStateDrawble is called. The relocate drawable
 * has a getter but no setter, so it is fixed at construction.
 */
package com.fenlazo.finder.android.core.model;

import android.graphics.drawable.Drawable;

public class AssetResource {
    private Drawable callDrawable;
    private Drawable textDrawable;
    private Drawable refreshDrawable;
    private Drawable relocateDrawable;
    private Drawable noScheduleStateDrawable;
    private int assetColor;

    /**
     * noScheduleStateDrawable stays null with this constructor.
     */
    public AssetResource(Drawable call, Drawable text, Drawable refresh, Drawable relocate, int color) {
        callDrawable = call;
        textDrawable = text;
        refreshDrawable = refresh;
        relocateDrawable = relocate;
        assetColor = color;
    }

    public AssetResource(Drawable call, Drawable text, Drawable refresh, Drawable relocate, int color, Drawable noSchedule){
        callDrawable = call;
        textDrawable = text;
        refreshDrawable = refresh;
        relocateDrawable = relocate;
        noScheduleStateDrawable = noSchedule;
        assetColor = color;
    }

    /**
     * If there is no ScheduleCheck linked to the asset
     * @return Drawable
     */
    public Drawable getNoScheduleStateDrawble(){
        // Null when the five-argument constructor was used and no setter call followed.
        return noScheduleStateDrawable;
    }

    /**
     * Set a drawable when the asset does not have an active schedule check
     * @param noSchedule
     */
    public void setNoScheduleStateDrawble(Drawable noSchedule){
        noScheduleStateDrawable = noSchedule;
    }

    public int getAssetColor() {
        return assetColor;
    }

    /**
     * Replaces the color given to the constructor; getAssetColor returns the latest value.
     */
    public void setAsetColor(int color) {
        assetColor = color;
    }

    public void setCallDrawable(Drawable d) {
        callDrawable = d;
    }

    public Drawable getCallDrawable() {
        return callDrawable;
    }

    public void setTextDrawable(Drawable d) {
        textDrawable = d;
    }

    public Drawable getTextDrawable() {
        return textDrawable;
    }

    public void setRefreshDrawable(Drawable d) {
        refreshDrawable = d;
    }

    public Drawable getRefreshDrawable() {
        return refreshDrawable;
    }

    public Drawable getRelocateDrawable() {
        return relocateDrawable;
    }
}

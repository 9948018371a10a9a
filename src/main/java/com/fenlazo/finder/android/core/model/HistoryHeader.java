package com.fenlazo.finder.android.core.model;

/**
 * The type History header is the header of a group of history items.
 */
public class HistoryHeader implements HistoryObjectTypeIdentifier<HistoryHeader> {

    // Whether this header is visible
    private boolean mVisibility;

    public boolean getVisibility() {
        return this.mVisibility;
    }

    public void setVisibility(boolean visibility) {
        this.mVisibility = visibility;
    }

    @Override
    public int compareTo(HistoryHeader another) {
        return 0;
    }

    @Override
    public Type getType() {
        return Type.HEADER;
    }

    private String mHeader;

    public void setHeaderName(String mHeader) {
        this.mHeader = mHeader;
    }

    public String getHeaderName() {
        return this.mHeader;
    }

}

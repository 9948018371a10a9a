/*
 * Is a header row in the asset and schedule lists, holding only a display name; copy makes a new
 * header with the same name.
 */
package com.fenlazo.finder.android.core.model;

/**
 * The header row of a group of schedule checks.
 */
public class ScheduleHeader implements ObjectTypeIdentifier<ScheduleHeader> {

    private String headerName;

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    @Override
    public Type getType() {
        return Type.HEADER;
    }

    @Override
    public ScheduleHeader copy() {
        ScheduleHeader header = new ScheduleHeader();
        header.setHeaderName(headerName);
        return header;
    }

    @Override
    public int compareTo(ScheduleHeader another) {
        // Every header ranks equal to every other, so a stable sort leaves headers in their order.
        return 0;
    }
}

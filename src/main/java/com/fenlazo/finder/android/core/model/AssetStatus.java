/*
 * Asset states, each with a fixed int code from 0 to 9 in declaration order, read with getValue.
 */
package com.fenlazo.finder.android.core.model;

/** 
 * Status values of Asset object.
 */
public enum AssetStatus {
    NOT_LOCATED(0),
    LOCATING(1),
    LOCATED(2),
    LOCATING_FAILED(3),
    PENDING(4),
    LOCATING_PAUSED(5),
    DECLINED(6),
    NOT_REQUESTED(7),
    STOPPED(8),
    RELOCATING(9);

    int mValue;
    AssetStatus(int value) {
        mValue = value;
    }
    
    public int getValue() {
        return mValue;
    }
}

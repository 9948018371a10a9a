package com.cydalix.finder.core.v1.dto;

/** When a schedule check fires, relative to its landmark. */
public enum TAlertDirection {
    /**
     * Each schedule check holds one value; INSIDE_OUTSIDE stands for both directions at once.
     */
    INSIDE, OUTSIDE, INSIDE_OUTSIDE
}

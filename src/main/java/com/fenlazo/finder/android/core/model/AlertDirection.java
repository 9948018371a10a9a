/*
 * Four alert directions, each constant holding a string equal to its own name.
 */
package com.fenlazo.finder.android.core.model;

public enum AlertDirection {
    INSIDE("INSIDE"),
    OUTSIDE("OUTSIDE"),
    INSIDE_OUTSIDE("INSIDE_OUTSIDE"),
    NONE("NONE");

    private String direction;

    private AlertDirection(String direction){
        this.direction = direction;
    }
}

/*
 * Plain holder for a rectangular area given by its north-west and south-east corners; the
 * accessors store and return the corner objects without any checking.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TBox
{
    //corners of a rectangular area
    private TLongLat northWest;
    private TLongLat southEast;
    
    public TBox () {
    }

    public TLongLat getNorthWest () {
        return northWest;
    }

    public void setNorthWest (TLongLat northWest) {
        this.northWest = northWest;
    }

    public TLongLat getSouthEast () {
        return southEast;
    }

    public void setSouthEast (TLongLat southEast) {
        this.southEast = southEast;
    }
}

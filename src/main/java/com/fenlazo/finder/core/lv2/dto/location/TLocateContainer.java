package com.fenlazo.finder.core.lv2.dto.location;

/** Holds either the data or the error of a locate. */
public class TLocateContainer
{
    /**
     * Either field may be null, so test which one is set before reading it.
     */
    private TLocateData locateData;
    private TLocateError locateError;

    public TLocateData getLocateData () {
        return locateData;
    }

    public void setLocateData (TLocateData locateData) {
        this.locateData = locateData;
    }

    public TLocateError getLocateError () {
        return locateError;
    }
}

/*
 * Accuracy of a location fix, given as an angle, a confidence, and a major and a minor radius,
 * with one getter and one setter each.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TAccuracy
{
    private double angle;
    private double confidence;
    /**
     * These are primitives, so a field that was never set reads as 0, not null.
     */
    private int majorRadius;
    private int minorRadius;

    public double getAngle () {
        return angle;
    }

    public void setAngle (double angle) {
        this.angle = angle;
    }

    public double getConfidence () {
        return confidence;
    }

    public void setConfidence (double confidence) {
        this.confidence = confidence;
    }

    public int getMajorRadius () {
        return majorRadius;
    }

    public void setMajorRadius (int majorRadius) {
        this.majorRadius = majorRadius;
    }

    public int getMinorRadius () {
        return minorRadius;
    }

    public void setMinorRadius (int minorRadius) {
        this.minorRadius = minorRadius;
    }
}

/*
 * Holds the shape of a position's uncertainty: two radii, a confidence and an angle, each with a
 * getter and setter, plus two readings of the radius in metres and yards. Equality and hashing
 * both go through one private array of the four fields, so they stay consistent; a field added to
 * the class counts in either only once it is added to that array.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The uncertainty of a located position; the radii are in metres.
 */
public class Accuracy implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The exact length of one international yard in metres; dividing metres by it gives yards.
     */
    private static final double METRES_PER_YARD = 0.9144;

    private int majorRadius;
    private int minorRadius;
    private double confidence;
    private double angle;

    public Accuracy() {
    }

    public Accuracy(int majorRadius, int minorRadius, double confidence, double angle) {
        this.majorRadius = majorRadius;
        this.minorRadius = minorRadius;
        this.confidence = confidence;
        this.angle = angle;
    }

    public int getMajorRadius() {
        return majorRadius;
    }

    public void setMajorRadius(int majorRadius) {
        this.majorRadius = majorRadius;
    }

    public int getMinorRadius() {
        return minorRadius;
    }

    public void setMinorRadius(int minorRadius) {
        this.minorRadius = minorRadius;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * The accuracy radius is the major radius.
     */
    public double getAccuracyRadiusInMeters() {
        return majorRadius;
    }

    public double getAccuracyRadiusInYards() {
        // The int radius is widened to double before dividing, so no integer division happens: a
        // major radius of 100 m gives 100 / 0.9144, about 109.36 yards.
        return majorRadius / METRES_PER_YARD;
    }

    @Override
    public boolean equals(Object o) {
        // The values are boxed, so the doubles compare through Double.equals: NaN equals NaN, and
        // 0.0 differs from -0.0.
        return o instanceof Accuracy && Arrays.equals(fields(), ((Accuracy) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{majorRadius, minorRadius, confidence, angle};
    }
}

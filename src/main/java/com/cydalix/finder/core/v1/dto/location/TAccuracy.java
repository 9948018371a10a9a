/*
 * The uncertainty of a location fix as an ellipse: two whole-metre radii, a confidence and an
 * angle, all fixed at construction.
 */
package com.cydalix.finder.core.v1.dto.location;

import java.io.Serializable;

/** An ellipse around a fix; radii in metres. */
public class TAccuracy implements Serializable {
    private int majorRadius;
    private int minorRadius;
    private double confidence;
    private double angle;

    /**
     * Arguments go in the order major radius, minor radius, confidence, angle; swapping the two
     * ints or the two doubles still compiles.
     */
    public TAccuracy(int majorRadius, int minorRadius, double confidence, double angle) {
        this.majorRadius = majorRadius;
        this.minorRadius = minorRadius;
        this.confidence = confidence;
        this.angle = angle;
    }

    public int getMajorRadius() {
        return majorRadius;
    }

    public int getMinorRadius() {
        return minorRadius;
    }

    public double getConfidence() {
        return confidence;
    }

    public double getAngle() {
        return angle;
    }
}

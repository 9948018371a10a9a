/*
 * Maps an Accuracy to a HashMap tagged "Accuracy" with its two radii, confidence and angle, and
 * maps it back. Null gives null either way.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Accuracy;

import java.util.HashMap;

public class AccuracyConverter implements Converter<Accuracy, HashMap> {

	public HashMap convertForPersistence(Accuracy accuracy) {
		if (accuracy == null) {
			return null;
		}
		HashMap result = new HashMap(5);
		result.put("class", "Accuracy");
		result.put("majorRadius", accuracy.getMajorRadius());
		result.put("minorRadius", accuracy.getMinorRadius());
		result.put("confidence", accuracy.getConfidence());
		result.put("angle", accuracy.getAngle());
		return result;
	}

	public Accuracy convertForUse(HashMap map) {
		if (map == null) {
			return null;
		}
		// The radii are cast to Integer and the confidence and angle to Double, so the stored
		// values must keep those boxed types.
		return new Accuracy((Integer) map.get("majorRadius"), (Integer) map.get("minorRadius"),
				(Double) map.get("confidence"), (Double) map.get("angle"));
	}
}

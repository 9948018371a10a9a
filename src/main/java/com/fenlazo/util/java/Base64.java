package com.fenlazo.util.java;

/**
 * Base64 codec in the standard alphabet, backed by android.util.Base64.
 */
public class Base64 {

	/**
	 * @return the Base64 text of the bytes, on one line
	 */
	public static String encodeBytes(byte[] source) {
		// NO_WRAP leaves out line breaks. For example, bytes 1, 2, 3 give "AQID".
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		// Invalid input throws IllegalArgumentException.
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}

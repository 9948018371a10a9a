package com.fenlazo.util.java;

import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application settings, read from the property files that FenlaZoApplication loads.
 * <p>
 * A key may have device-specific variants written as <tt>key@suffix</tt>, where the suffix is one
 * of those given to setSpecificSuffixes (e.g. <tt>LOCATE_TIMEOUT_SEC@manusamsung@sdk19</tt>). The
 * variant of the last (most specific) matching suffix wins over the plain key, and a value set
 * with putProperty wins over both.
 */
public class Conf {
	private static final String SUFFIX_SEPARATOR = "@";

	private static Properties properties = new Properties();
	private static List<String> suffixes = new ArrayList<String>();
	/**
	 * ConcurrentHashMap rejects null, so putProperty with a null key or value throws
	 * NullPointerException.
	 */
	private static final Map<String, String> overrides = new ConcurrentHashMap<String, String>();

	public static void setLocalProperties(Properties localProperties) {
		// Replaces all properties at once. Values read before this are not refreshed.
		properties = localProperties;
	}

	public static void setSpecificSuffixes(List<String> specificSuffixes) {
		// The list is kept as given, not copied.
		suffixes = specificSuffixes;
	}

	public static void putProperty(String key, String value) {
		overrides.put(key, value);
	}

	/**
	 * @return the value, or null (reported in the log) when the key is not configured
	 */
	public static String needStr(String key) {
		String value = getStr(key);
		if (value == null) {
			Log.e("missing configuration key " + key);
		}
		return value;
	}

	public static String getStr(String key) {
		String value = overrides.get(key);
		// Later suffixes are tried first. With suffixes ["samsung", "sdk19"], getStr("K") tries
		// the override, then K@sdk19, then K@samsung, then K.
		for (int i = suffixes.size() - 1; value == null && i >= 0; i--) {
			value = properties.getProperty(key + SUFFIX_SEPARATOR + suffixes.get(i));
		}
		return value != null ? value : properties.getProperty(key);
	}

	public static String getStr(String key, String def) {
		String value = getStr(key);
		return value != null ? value : def;
	}

	public static boolean getBool(String key) {
		return getBool(key, false);
	}

	public static boolean getBool(String key, boolean def) {
		return parseBoolean(getStr(key), def);
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int def) {
		String value = getStr(key);
		// The value is trimmed first. Text that is not a number throws NumberFormatException
		// instead of returning def.
		return value != null ? Integer.parseInt(value.trim()) : def;
	}

	public static long getLong(String key, long def) {
		String value = getStr(key);
		return value != null ? Long.parseLong(value.trim()) : def;
	}

	public static double getDouble(String key) {
		String value = getStr(key);
		// A missing key gives 0; there is no default parameter.
		return value != null ? Double.parseDouble(value.trim()) : 0;
	}

	public static float getFloat(String key) {
		String value = getStr(key);
		return value != null ? Float.parseFloat(value.trim()) : 0;
	}

	/**
	 * @return the comma-separated items of the value, or an empty array when the key is missing
	 */
	public static String[] getStrArray(String key) {
		String value = getStr(key);
		// " a , b,c " gives a, b, c. An empty value gives one empty item, not an empty array.
		return value != null ? value.trim().split("\\s*,\\s*") : new String[0];
	}

	public static boolean parseBoolean(String value, boolean def) {
		// Only "true", in any case, gives true. Any other text, such as "yes" or "1", gives false,
		// not def.
		return value != null ? Boolean.parseBoolean(value.trim()) : def;
	}
}

/*
 * Wraps one SharedPreferences file for subclasses. createSharedPreferences opens the file. The
 * typed put methods, remove and clear each write through an editor that is opened, applied and
 * dropped in the same call. The get methods read straight from the file. Every other method
 * dereferences the preferences field, so a subclass must call createSharedPreferences first.
 */
package com.fenlazo.util.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * An easy way to create preferences. This class lazily opens a
 * SharedPreferences.Editor for each change and applies it right away.
 * 
 */
public abstract class AppPreferences {
	private SharedPreferences preferences; // created once, then kept
	private SharedPreferences.Editor editor; // lazily initiate this

	/**
	 * Only the first call opens a file; later calls keep the file already open, even when they
	 * pass another name.
	 */
	protected void createSharedPreferences(Context c, final String prefName) {
		if (preferences == null)
			preferences = c.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
	}

	public void registerOnSharedPreferenceChangeListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterOnSharedPreferenceChangeListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * An editor is reused only if one is still open. Every writer closes its editor again, so each
	 * change normally gets a new one.
	 */
	@SuppressLint("CommitPrefEdits")
	private void openEditor() {
		if (editor == null)
			editor = preferences.edit();
	}

	private void commitEditor() {
		if (editor != null) {
			// apply updates the in-memory values at once and writes to disk in the background.
			// Clearing the field makes the next change start with a fresh editor.
			editor.apply();
			editor = null;
		}
	}

	protected void put(final String key, final String value) {
		openEditor();
		editor.putString(key, value);
		commitEditor();
	}

	protected void put(final String key, final int value) {
		openEditor();
		editor.putInt(key, value);
		commitEditor();
	}

	protected void put(final String key, final boolean value) {
		openEditor();
		editor.putBoolean(key, value);
		commitEditor();
	}

	protected void put(final String key, final float value) {
		openEditor();
		editor.putFloat(key, value);
		commitEditor();
	}

	protected void put(final String key, final long value) {
		openEditor();
		editor.putLong(key, value);
		commitEditor();
	}

	protected String getString(final String key, final String def) {
		return preferences.getString(key, def);
	}

	protected int getInt(final String key, final int def) {
		return preferences.getInt(key, def);
	}

	protected boolean getBoolean(final String key, final boolean def) {
		return preferences.getBoolean(key, def);
	}

	protected float getFloat(final String key, final float def) {
		return preferences.getFloat(key, def);
	}

	protected long getLong(final String key, final long def) {
		return preferences.getLong(key, def);
	}

	protected void remove(String... keys) {
		openEditor();
		for (String key : keys) {
			editor.remove(key);
		}
		commitEditor();
	}

	protected void clear() {
		openEditor();
		editor.clear();
		commitEditor();
	}
}

/*
 * Keeps string settings grouped by functionality name in a two-level map that every method here
 * shares. loadFromCursor replaces the map with database rows of functionality, setting name and
 * value. toContentValuesList flattens the map back into one row per setting. mergeSettings adds or
 * overwrites the settings of one functionality. getSetting and its aliases read one value, and
 * return null when it is absent.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.valritix.mbcphone.screen.model.BaseDocument.Item;

import net.sqlcipher.Cursor;

public class FunctionalitySettings extends BaseStructure {
	/**
	 * The outer key is the functionality; the inner map goes from setting name to value.
	 */
	public final HashMap<String, Map<String, String>> settingsByFunctionality = new HashMap<String, Map<String, String>>();

	public FunctionalitySettings() {

	}

	/**
	 * Builds a map from a list of name/value items. A later item with the same name replaces an
	 * earlier one. A null or empty list gives an empty map, never null.
	 */
	public static HashMap<String, String> toSettingsMap(
			List<Item> settingsList) {
		if (settingsList != null && !settingsList.isEmpty()) {
			HashMap<String, String> dest = new HashMap<String, String>(
					settingsList.size());
			for (Item opt : settingsList) {
				dest.put(opt.name, opt.value);
			}
			return dest;
		} else {
			return new HashMap<String, String>(0);
		}
	}

	/**
	 * Keeps existing settings of the functionality unless the new map has the same name, in which
	 * case the new value wins. A functionality not seen before gets a fresh map. A null settings
	 * argument throws NullPointerException.
	 */
	public final void mergeSettings(String functionality,
			HashMap<String, String> settings) {
		Map<String, String> dest;
		if (settingsByFunctionality.containsKey(functionality)) {
			dest = settingsByFunctionality.get(functionality);
		} else {
			dest = new HashMap<String, String>(settings.size());
		}
		dest.putAll(settings);
		settingsByFunctionality.put(functionality, dest);
	}

	public final void loadFromCursor(Cursor cursor) {
		// Clearing first makes this call replace the settings instead of merging them. Rows are
		// read from the cursor's current position onward.
		settingsByFunctionality.clear();
		while (cursor.moveToNext()) {
			String functionality = cursor.getString(cursor
					.getColumnIndex("Functionality"));
			String settingName = cursor.getString(cursor
					.getColumnIndex("SettingName"));
			String settingValue = cursor.getString(cursor
					.getColumnIndex("SettingValue"));
			Map<String, String> settings = settingsByFunctionality
					.get(functionality);
			// The first row for a functionality creates its map. A repeated setting name keeps the
			// value of the last row.
			if (settings == null) {
				settings = new HashMap<String, String>();
			}
			settings.put(settingName, settingValue);
			settingsByFunctionality.put(functionality, settings);
		}
	}

	public final ArrayList<ContentValues> toContentValuesList() {
		ArrayList<ContentValues> dest = new ArrayList<ContentValues>();
		// Produces one ContentValues for each setting, so functionalities with 3 and 2 settings
		// give 5 rows. The row order follows HashMap iteration, not insertion.
		for (Map.Entry<String, Map<String, String>> entry : settingsByFunctionality
				.entrySet()) {
			for (Map.Entry<String, String> childEntry : entry.getValue().entrySet()) {
				ContentValues cv = new ContentValues();
				cv.put("Functionality", entry.getKey());
				cv.put("SettingName",
						childEntry.getKey());
				cv.put("SettingValue",
						childEntry.getValue());

				dest.add(cv);
			}
		}

		return dest;
	}

	public final String getSetting(String functionality, String name) {
		// Returns null both when the functionality is unknown and when the name is missing from
		// it.
		Map<String, String> settings = settingsByFunctionality.get(functionality);
		return settings != null ? settings.get(name) : null;
	}

	/** Other names callers read a setting under: all are {@link #getSetting}. */
	public final String getString(String functionality, String name) { return getSetting(functionality, name); }

	public final String getValue(String functionality, String name) { return getSetting(functionality, name); }

	public final String getParameter(String functionality, String name) { return getSetting(functionality, name); }

	public final String getConfigValue(String functionality, String name) { return getSetting(functionality, name); }
}

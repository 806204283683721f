/*
 * Wraps one SharedPreferences file behind typed getters and a single shared editor. Reads go
 * straight to the preferences. Every put and remove is only staged on the editor, and readers see
 * it only after save() (asynchronous apply) or commit() (synchronous, returns whether the write
 * succeeded), so callers must write first and then save or commit.
 */
package com.draderen.careworkerapp.data_legacy.model.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ACSharedSettingStore {

    private SharedPreferences _sharedPreferences;
    /**
     * One editor is created per store and reused, so edits from every put and remove pile up until
     * the next save or commit.
     */
    private SharedPreferences.Editor _sharedPreferencesEditor;

    protected ACSharedSettingStore(SharedPreferences sharedPreferences) {
        this._sharedPreferences = sharedPreferences;
        _sharedPreferencesEditor = sharedPreferences.edit();
    }

    public ACSharedSettingStore(Context applicationContext, String filename) {
        _sharedPreferences = applicationContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        _sharedPreferencesEditor = _sharedPreferences.edit();
    }

    /**
     * Unlike put and remove, clear saves straight away, so any puts staged before it are applied
     * in the same batch; SharedPreferences applies the clear first, so those puts survive it.
     */
    public void clear() {
        _sharedPreferencesEditor.clear();
        save();
    }

    /**
     * Use this when the caller needs the result or must wait for the write; save() returns at once
     * without reporting success.
     */
    public boolean commit() {
        return _sharedPreferencesEditor.commit();
    }

    public Map<String, ?> getAll() {
        return _sharedPreferences.getAll();
    }

    public boolean getBool(String key, boolean defaultValue) {
        return _sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return _sharedPreferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return _sharedPreferences.getString(key, defaultValue);
    }

    public boolean hasKey(String key) {
        return _sharedPreferences.contains(key);
    }

    public void putBool(String key, boolean value) {
        _sharedPreferencesEditor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        _sharedPreferencesEditor.putInt(key, value);
    }

    public void putString(String key, String value) {
        _sharedPreferencesEditor.putString(key, value);
    }

    public void remove(String key) {
        _sharedPreferencesEditor.remove(key);
    }

    public void save() {
        _sharedPreferencesEditor.apply();
    }
}

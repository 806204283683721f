/*
 * Thin wrapper around one SharedPreferences file. The short put methods write and apply
 * immediately. The three-argument variants can return an Editor that has not been saved yet, for
 * the caller to extend and then pass to apply or commit. The read methods pass straight through
 * with the caller's default.
 */
package com.draderen.careworkerapp.data_legacy.model.settings;

import android.content.SharedPreferences;

import java.util.Map;

public class ACSharedPreferences {
    private SharedPreferences mSharedPreferences;

    public ACSharedPreferences(SharedPreferences sharedPreferences)
    {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Every call opens a fresh Editor, so changes made through different edit() calls are saved
     * separately.
     */
    public SharedPreferences.Editor edit() {
        return mSharedPreferences.edit();
    }

    public void apply(SharedPreferences.Editor editor)
    {
        // apply updates the in-memory values at once and writes to disk asynchronously, without
        // reporting errors.
        editor.apply();
    }

    public void commit(SharedPreferences.Editor editor)
    {
        // Writes synchronously, but the boolean result from commit is discarded.
        editor.commit();
    }

    public void clear()
    {
        // Removes every key in the file. Subclasses can override this to keep their data.
        apply(edit().clear());
    }

    public SharedPreferences.Editor putBool(String key, boolean value)
    {
        return putBool(key, value, true);
    }

    public SharedPreferences.Editor putInt(String key, int value)
    {
        return putInt(key, value, true);
    }

    public SharedPreferences.Editor putString(String key, String value)
    {
        return putString(key, value, true);
    }

    /**
     * With applyNow false, the returned editor holds an unsaved change that is lost unless the
     * caller applies or commits it.
     */
    public SharedPreferences.Editor putBool(String key, boolean value, boolean applyNow) {
        SharedPreferences.Editor editor = edit().putBoolean(key, value);

        if(applyNow) {
            apply(editor);
        }

        return editor;
    }

    public SharedPreferences.Editor putInt(String key, int value, boolean applyNow) {
        SharedPreferences.Editor editor = edit().putInt(key, value);

        if(applyNow) {
            apply(editor);
        }

        return editor;
    }

    public SharedPreferences.Editor putString(String key, String value, boolean applyNow) {
        SharedPreferences.Editor editor = edit().putString(key, value);

        if(applyNow) {
            apply(editor);
        }

        return editor;
    }

    /**
     * Always applies immediately and has no applyNow option. The Long value is unboxed when it is
     * written.
     */
    public SharedPreferences.Editor putLong(String key, Long value) {
        SharedPreferences.Editor editor = edit().putLong(key, value);
        editor.apply();
        return editor;
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    public boolean getBool(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
       // The Long default is unboxed for the platform call and the result boxed again.
       return mSharedPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public boolean hasKey(String key)
    {
        return mSharedPreferences.contains(key);
    }

    public void remove(String key) {
        // Removal is applied immediately through its own editor.
        apply(edit().remove(key));
    }
}

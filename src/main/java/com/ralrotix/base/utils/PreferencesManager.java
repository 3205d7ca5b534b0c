/*
 * Wraps one SharedPreferences file for typed reads and writes; which file is chosen by one of two
 * factory methods. Each put opens a fresh editor and applies it, and each getter returns defValue
 * when the key is absent.
 */
package com.ralrotix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. The account-private file holds the user's data, the default file the
 * app's. A put is visible to reads at once; commit() also writes the file before it returns.
 */
public class PreferencesManager {
    private static final String ACCOUNT_PRIVATE = "account_private";
    private final SharedPreferences preferences;

    /**
     * Private, so instances come only from the two factories below; each call returns a new
     * wrapper around the file's cached SharedPreferences.
     */
    private PreferencesManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesManager getAccountPrivatePreference(Context context) {
        return new PreferencesManager(context.getSharedPreferences(ACCOUNT_PRIVATE, Context.MODE_PRIVATE));
    }

    /**
     * packageName + "_preferences" is the file name Android's default shared preferences use, so
     * values here are shared with that file.
     */
    public static PreferencesManager getDefaultSharedPreference(Context context) {
        return new PreferencesManager(context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Opens a new editor with no pending edits and commits it synchronously on the calling thread;
     * the result is whether the write succeeded.
     */
    public boolean commit() {
        return preferences.edit().commit();
    }
}

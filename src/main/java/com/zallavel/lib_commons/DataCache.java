package com.zallavel.lib_commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache kept in SharedPreferences, so values survive restarts. initSdk must run before
 * getString and setString.
 */
public class DataCache {
    private static final DataCache instance = new DataCache();
    private SharedPreferences preferences;

    public static DataCache getInstance() {
        return instance;
    }

    public void initSdk(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("DataCache", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

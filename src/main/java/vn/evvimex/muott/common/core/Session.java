/*
 * Wraps the private preferences file named session for string values. get gives null for a missing
 * key. put writes with apply, so the value can be read at once and is saved to disk in the
 * background.
 */
package vn.evvimex.muott.common.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's private preferences, so they survive restarts.
 */
public class Session {
    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

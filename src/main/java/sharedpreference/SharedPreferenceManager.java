package sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file shared by every instance. Each set is committed at once, so a value is
 * stored even when the caller never calls closeDB, and any other instance reads it back.
 */
public class SharedPreferenceManager {
    private static final String PREF_NAME = "admin_jokes";
    private SharedPreferences preferences;

    public SharedPreferenceManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Nothing to open: the preferences are ready from construction. */
    public void connectDB() {
    }

    /** Nothing to close: every set is already committed. */
    public void closeDB() {
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}

/*
 * Thin wrapper over the private remote_prefs SharedPreferences; each getInstance builds a new
 * wrapper over the same file. Writes go through apply, so readers see them at once while the disk
 * write happens in the background.
 */
package remote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file "remote_prefs". AppPreferences and PreferenceStore use the same file.
 */
public class PrefsHelper {

  protected final SharedPreferences prefs;

  protected PrefsHelper(Context context) {
    // MODE_PRIVATE limits the file to this app.
    prefs = context.getSharedPreferences("remote_prefs", Context.MODE_PRIVATE);
  }

  public static PrefsHelper getInstance(Context context) {
    return new PrefsHelper(context);
  }

  public int getInt(String key, int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }

  public void putInt(String key, int value) {
    prefs.edit().putInt(key, value).apply();
  }

  public void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  /**
   * Returns "" for a key that was never stored.
   */
  public String getString(String key) {
    return prefs.getString(key, "");
  }
}

/*
 * Boolean view of the shared remote_prefs file: reads default to false and writes go through
 * putBoolean.
 */
package remote;

import android.content.Context;

/**
 * Boolean flags, false until stored.
 */
public class AppPreferences extends PrefsHelper {

  private AppPreferences(Context context) {
    super(context);
  }

  /**
   * Each call returns a new wrapper over the same preferences file.
   */
  public static AppPreferences getInstance(Context context) {
    return new AppPreferences(context);
  }

  public boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public void put(String key, Boolean value) {
    putBoolean(key, value);
  }
}

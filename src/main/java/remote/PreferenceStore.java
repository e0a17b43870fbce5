package remote;

import android.content.Context;

/**
 * String values such as the Samsung token per device; getString gives "" when none is stored.
 */
public class PreferenceStore extends PrefsHelper {

  private PreferenceStore(Context context) {
    super(context);
  }

  public static PreferenceStore getInstance(Context context) {
    return new PreferenceStore(context);
  }
}

/*
 * Estimates the physical screen diagonal in inches from pixel counts and density.
 */
package remote;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

  public static double getDiagonalInches(Activity context) {
    // calculate physical screen size in inches
    DisplayMetrics dm = context.getResources().getDisplayMetrics();

    double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));

    // Example: 1080x1920 at 480 dpi gives about 2203 px, which is about 4.59 inches.
    return diagonalPixels / dm.densityDpi;
  }
}

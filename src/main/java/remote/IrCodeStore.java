/*
 * Loads the raw ir_codes resource once into a map of brand to key name to code, and lists the
 * brands in the order they first appear. A usable line has three whitespace-separated fields:
 * brand, key name, code. Lines with another field count, or whose first field starts with #, are
 * skipped. codes holds the selected brand's map, which after loading is the first brand's, and
 * selectBrand swaps it.
 */
package remote;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lg.universal.tv.remote.R;

public class IrCodeStore {

  private static IrCodeStore instance;

  private final Map<String, Map<String, String>> brandCodes = new HashMap<>();

  public final List<String> brands = new ArrayList<>();
  public Map<String, String> codes = new HashMap<>();

  public static IrCodeStore getInstance(Context context) {

    if (instance == null) {
      instance = new IrCodeStore(context.getApplicationContext());
    }

    return instance;
  }

  private IrCodeStore(Context context) {

    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        context.getResources().openRawResource(R.raw.ir_codes), "UTF-8"))) {

      String line;
      while ((line = reader.readLine()) != null) {

        String[] parts = line.trim().split("\\s+");
        if (parts.length != 3 || parts[0].startsWith("#")) {
          continue;
        }

        if (!brandCodes.containsKey(parts[0])) {
          brandCodes.put(parts[0], new HashMap<String, String>());
          brands.add(parts[0]);
        }
        // A later line with the same brand and key replaces the earlier code.
        brandCodes.get(parts[0]).put(parts[1], parts[2]);
      }
    } catch (Exception ex) {
      // A read error keeps every line parsed before it.
      ex.printStackTrace();
    }

    if (!brands.isEmpty()) {
      selectBrand(brands.get(0));
    }
  }

  public void selectBrand(String brand) {

    Map<String, String> brandMap = brandCodes.get(brand);
    // An unknown brand selects an empty map, so this method never leaves codes null.
    codes = brandMap != null ? brandMap : new HashMap<String, String>();
  }
}

package remote;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StreamingWebServer extends mg.d_2 {

  private HashMap<String, String> routes = new HashMap<>();

  public StreamingWebServer() {
    super(8080);
  }

  public static String getMimeType(String url) {

    url = sanitizeFileName(Uri.encode(url));

    String type = null;
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    if (extension != null) {
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    return type;
  }

  public static String sanitizeFileName(String name) {

    final byte[] bannedChars = {'\"', '<', '>', '|', 0x0000, 0x0001, 0x0002, 0x0003, 0x0004,
        0x0005, 0x0006, 0x0007, 0x0008, 0x0009, 0x000A, 0x000B, 0x000C, 0x000D, 0x000E, 0x000F,
        0x0010, 0x0011, 0x0012, 0x0013, 0x0014, 0x0015, 0x0016, 0x0017, 0x0018, 0x0019, 0x001A,
        0x001B, 0x001C, 0x001D, 0x001E, 0x001F, ':', '*', '?', '\\', '/'};
    for (byte b : bannedChars) {
      name = name.replace((char) b, '_');
    }

    return name;
  }

  private pg.c_2 serveFile(String uri, Map<String, String> header, File file, String mime) {
    throw new UnsupportedOperationException();
  }

  @Override
  public pg.c_2 g(mg.c_2 session) {

    String uri = session.b();

    Iterator<Map.Entry<String, String>> it = routes.entrySet().iterator();
    while (it.hasNext()) {

      Map.Entry<String, String> entry = it.next();
      String routePath = entry.getValue();

      String routeName = entry.getKey();
      if (uri.equals("/" + routeName)) {
        try {
          File file = new File(routePath);

          String mimeType = getMimeType(file.getAbsolutePath());
          if (mimeType.contains("video") || mimeType.contains("audio")) {
            return serveFile(uri, session.a(), file, null);
          } else {
            return serveFile(uri, session.a(), file, mimeType);
          }

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }

    return null;
  }

  public void addRoute(String routeName, String routePath) {
    routes.put(routeName, routePath);
  }
}

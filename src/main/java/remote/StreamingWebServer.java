/*
 * Serves local files over HTTP on port 8080 by name. addRoute maps a name to a file path, and
 * serve matches a request path "/name" against those entries, then streams that file, honoring a
 * single "bytes=" range. getMimeType and sanitizeFileName derive a content type from the path's
 * extension.
 */
package remote;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StreamingWebServer extends NanoHTTPD {

  private HashMap<String, String> routes = new HashMap<>();

  public StreamingWebServer() {
    super(8080);
  }

  /**
   * Percent-encodes and sanitizes the path before looking up the extension. Returns null when
   * there is no extension or no known type.
   */
  public static String getMimeType(String url) {

    url = sanitizeFileName(Uri.encode(url));

    String type = null;
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    if (extension != null) {
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    return type;
  }

  /**
   * Replaces the double quote, angle brackets, pipe, control characters 0x00–0x1F, colon,
   * asterisk, question mark, backslash and slash with underscores.
   */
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

  private Response serveFile(String uri, Map<String, String> header, File file, String mime) throws IOException {
    long length = file.length();
    String range = header.get("range");
    FileInputStream in = new FileInputStream(file);
    if (range == null || !range.startsWith("bytes=")) {
      return newFixedLengthResponse(Response.Status.OK, mime, in, length);
    }
    // Example for a 1000-byte file: "bytes=100-" gives start 100, end 999, 900 bytes and
    // Content-Range "bytes 100-999/1000"; "bytes=0-5000" clamps end to 999.
    String[] bounds = range.substring(6).split("-", -1);
    long start = Long.parseLong(bounds[0]);
    long end = bounds[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(bounds[1]), length - 1);
    in.skip(start);
    Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, end - start + 1);
    response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
    return response;
  }

  @Override
  public Response serve(IHTTPSession session) {

    String uri = session.getUri();

    Iterator<Map.Entry<String, String>> it = routes.entrySet().iterator();
    while (it.hasNext()) {

      Map.Entry<String, String> entry = it.next();
      String routePath = entry.getValue();

      String routeName = entry.getKey();
      // Matching is exact on "/" + name. serve returns null when no route matches or serving
      // throws.
      if (uri.equals("/" + routeName)) {
        try {
          File file = new File(routePath);

          String mimeType = getMimeType(file.getAbsolutePath());
          // Video, audio and unrecognized types are sent with a null mime type; all other types
          // carry the detected type.
          if (mimeType == null || mimeType.contains("video") || mimeType.contains("audio")) {
            return serveFile(uri, session.getHeaders(), file, null);
          } else {
            return serveFile(uri, session.getHeaders(), file, mimeType);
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

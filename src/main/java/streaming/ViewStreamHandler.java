/*
 * Answers every request with a fixed HTML page whose image loads stream.mjpeg relative to the
 * page's own path. The image fills the black page and keeps its aspect ratio.
 */
package streaming;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;

/**
 * Serves a page that shows the MJPEG stream registered beside it as "stream.mjpeg".
 */
public class ViewStreamHandler implements MjpegServer.Handler {

    private static final String PAGE = "<!DOCTYPE html><html><head><title>Screen Mirroring</title></head>"
            + "<body style=\"margin:0;background:#000\">"
            + "<img src=\"stream.mjpeg\" style=\"width:100%;height:100vh;object-fit:contain\">"
            + "</body></html>";

    public ViewStreamHandler(Context context) {
    }

    @Override
    public void serve(Socket socket) throws IOException {
        // Content-Length is the UTF-8 byte count of the page, not its character count.
        byte[] body = PAGE.getBytes("UTF-8");
        socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nConnection: close\r\nContent-Type: text/html; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n\r\n").getBytes("ISO-8859-1"));
        socket.getOutputStream().write(body);
    }
}

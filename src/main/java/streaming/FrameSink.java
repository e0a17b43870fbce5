/*
 * pushFrame compresses each bitmap to JPEG at quality 70, swaps it in as the latest frame under
 * the object's lock and wakes every waiting serve loop. serve writes one multipart response
 * header, then sends each new frame as its own part. When nothing new has arrived, it waits up to
 * a second, so slow clients skip frames instead of queueing them.
 */
package streaming;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Keeps the latest frame as JPEG and serves it as a multipart/x-mixed-replace MJPEG stream.
 */
public class FrameSink implements MjpegServer.Handler {

    private static final String BOUNDARY = "frame";

    protected volatile byte[] frame;

    public void pushFrame(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpeg);
        synchronized (this) {
            frame = jpeg.toByteArray();
            notifyAll();
        }
    }

    @Override
    public void serve(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nCache-Control: no-cache\r\nConnection: close\r\n"
                + "Content-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY + "\r\n\r\n").getBytes("ISO-8859-1"));
        byte[] sent = null;
        while (!socket.isClosed()) {
            byte[] current;
            synchronized (this) {
                // Frames are compared by reference: each push makes a new array, so a different
                // reference means a new frame.
                if (frame == sent) {
                    try {
                        // The one-second timeout lets the loop recheck whether the socket was
                        // closed.
                        wait(1000);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
                current = frame;
            }
            // Before the first push there is nothing to send, so the loop goes back to waiting.
            if (current == null) {
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + current.length + "\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(current);
            out.write("\r\n".getBytes("ISO-8859-1"));
            out.flush();
            sent = current;
        }
    }
}

/*
 * Answers every request with the latest pushFrame result as one JPEG, or with 503 before any frame
 * exists. start opens the server on port 8085 with this object as the catch-all handler; stop
 * closes it and lets start run again.
 */
package streaming;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves the latest pushed frame as a single JPEG on port 8085, whatever the path.
 */
public class JpegStreamer extends FrameSink {

    private MjpegServer server;

    public void start() throws IOException {
        server = new MjpegServer(8085);
        server.register("*", this);
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Override
    public void serve(Socket socket) throws IOException {
        // The volatile frame is read once, so the length header and the body come from the same
        // array.
        byte[] current = frame;
        OutputStream out = socket.getOutputStream();
        if (current == null) {
            out.write("HTTP/1.0 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            return;
        }
        out.write(("HTTP/1.0 200 OK\r\nCache-Control: no-cache\r\nConnection: close\r\nContent-Type: image/jpeg\r\n"
                + "Content-Length: " + current.length + "\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(current);
        out.flush();
    }
}

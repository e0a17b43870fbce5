/*
 * The constructor binds the port and starts an accept thread. Each accepted socket gets its own
 * thread, which reads the request line, skips the headers, picks a handler and closes the socket
 * when the handler returns. Handlers live in a concurrent map, so register and unregister can run
 * while requests are served. Open client sockets are tracked, so stop can close the listening
 * socket and every live connection, which ends long-running handlers such as MJPEG streams.
 */
package streaming;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small HTTP server: each GET is answered by the handler registered for its path (without the
 * leading slash), or by the one registered under "*".
 */
public class MjpegServer {

    public interface Handler {
        void serve(Socket socket) throws IOException;
    }

    private final ServerSocket serverSocket;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public MjpegServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // After stop closes the socket, the accept error is ignored and the loop ends at
                // this check; other accept errors just retry.
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        clients.add(socket);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }).start();
                    } catch (IOException ex) {
                        // closed by stop()
                    }
                }
            }
        }, "MjpegServer:" + port).start();
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void unregister(String path, Handler handler) {
        // The two-argument remove drops the entry only if it still maps to this handler, so a
        // newer registration under the same path is kept.
        handlers.remove(path, handler);
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignore) {
        }
        for (Socket socket : clients) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
        clients.clear();
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            String requestLine = reader.readLine();
            String line;
            // Headers are read and discarded up to the blank line; only the request line is used.
            while ((line = reader.readLine()) != null && line.length() > 0) {
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            // For example, GET /stream.mjpeg?t=1 HTTP/1.1 gives the path stream.mjpeg; a missing
            // request line gives an empty path.
            String path = parts.length > 1 ? parts[1].replaceFirst("^/", "").replaceFirst("\\?.*$", "") : "";
            // An exact path match wins; otherwise the * handler is used, and 404 is sent only when
            // neither exists.
            Handler handler = handlers.containsKey(path) ? handlers.get(path) : handlers.get("*");
            if (handler != null) {
                handler.serve(socket);
            } else {
                socket.getOutputStream().write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            }
        } catch (IOException ignore) {
        } finally {
            // The socket is closed here after every handler, so a handler must finish its response
            // before returning.
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            clients.remove(socket);
        }
    }
}

// TV stand-in: a Samsung TV's remote control channel (wss on 8002, self-signed certificate, a token per allowed app).
package tvstandin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SamsungTv extends Tv {

    private static final String PATH = "/api/v2/channels/samsung.remote.control";
    // Plain text matching: org.json is Android's, not on the class path when the stand-in runs alone.
    private static final Pattern KEY = Pattern.compile("\"DataOfCmd\"\\s*:\\s*\"([^\"]*)\"");

    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private WebSocketServer server;

    public SamsungTv(TvStandIn standIn) {
        super(standIn);
    }

    @Override
    public void start() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        server = new WebSocketServer(new InetSocketAddress(standIn.host, port())) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                URI uri = URI.create(handshake.getResourceDescriptor());
                if (!PATH.equals(uri.getPath())) {
                    conn.close(1008, "unknown channel");
                    return;
                }
                String token = null;
                for (String param : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
                    if (param.startsWith("token=")) {
                        token = param.substring(6);
                    }
                }
                String data = "{\"id\":\"" + conn.getRemoteSocketAddress() + "\",\"clients\":[]";
                if (token != null && tokens.contains(token)) {
                    standIn.print("Samsung connection with the stored token " + token);
                } else {
                    // The TV asks its user to allow the app; the stand-in allows at once and hands out a token.
                    token = String.valueOf(10000000 + new Random().nextInt(90000000));
                    tokens.add(token);
                    data += ",\"token\":\"" + token + "\"";
                    standIn.print("Samsung connection without a stored token: allowed, new token " + token);
                }
                conn.send("{\"event\":\"ms.channel.connect\",\"data\":" + data + "}}");
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                Matcher key = KEY.matcher(message);
                if (message.contains("\"ms.remote.control\"") && key.find()) {
                    // Key presses are only printed, while a real TV carries them out.
                    standIn.print("Samsung key " + key.group(1));
                } else {
                    standIn.print("Samsung message " + message);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                standIn.print("Samsung connection closed");
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                standIn.print("Samsung error " + ex);
                started.countDown();
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.setReuseAddr(true);
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(selfSignedTls("SmartViewSDK", null)));
        server.start();
        started.await();
        standIn.print("Samsung TV on wss://" + standIn.host + ":" + port() + PATH);
    }

    @Override
    public void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public int port() {
        return 8002;
    }

    @Override
    public String searchTarget() {
        return "urn:samsung.com:device:RemoteControlReceiver:1";
    }

    @Override
    public String friendlyName() {
        return "Samsung TV";
    }

    @Override
    public String modelName() {
        return "Samsung TV";
    }

    @Override
    public String manufacturer() {
        return "Samsung Electronics";
    }
}

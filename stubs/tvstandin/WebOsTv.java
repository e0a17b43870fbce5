// TV stand-in: an LG webOS TV, SSAP over a WebSocket on port 3000 with PIN pairing and a pointer input socket on its own path.
package tvstandin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves SSAP over a plain WebSocket. A register message with a known client key registers the
 * connection at once, any other register message starts PIN pairing, and a correct setPin
 * registers the connection with a new key. Only registered connections may change volume, channel
 * or power, or fetch the pointer socket path. Messages on that path are read only for their name
 * lines.
 */
public class WebOsTv extends Tv {

    /** The PIN this TV shows when a remote asks to pair: 4 to 8 digits, new on each start. */
    public final String pin;
    public int volume = 10;
    public int channel = 1;
    public boolean power = true;

    private final String pointerPath = "/resources/" + UUID.randomUUID() + "/netinput.pointer.sock";
    private final Set<String> clientKeys = ConcurrentHashMap.newKeySet();
    private WebSocketServer server;

    public WebOsTv(TvStandIn standIn) {
        super(standIn);
        SecureRandom random = new SecureRandom();
        StringBuilder digits = new StringBuilder();
        for (int i = 4 + random.nextInt(5); i > 0; i--) {
            digits.append(random.nextInt(10));
        }
        pin = digits.toString();
    }

    @Override
    public void start() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        server = new WebSocketServer(new InetSocketAddress(standIn.host, port())) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if (pointerPath.equals(conn.getResourceDescriptor())) {
                    for (String line : message.split("\n")) {
                        if (line.startsWith("name:")) {
                            standIn.print("webOS button " + line.substring(5));
                        }
                    }
                    return;
                }
                try {
                    handle(conn, new JSONObject(message));
                } catch (JSONException e) {
                    standIn.print("webOS bad message " + message);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                standIn.print("webOS error " + ex);
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.setReuseAddr(true);
        server.start();
        started.await(5, TimeUnit.SECONDS);
        standIn.print("webOS TV on " + standIn.host + ":" + port());
    }

    /** A connection's attachment is its register id once the TV has registered it. */
    private void handle(WebSocket conn, JSONObject message) throws JSONException {
        String type = message.optString("type");
        String id = message.optString("id");
        JSONObject payload = message.optJSONObject("payload");
        if ("register".equals(type)) {
            if (payload != null && clientKeys.contains(payload.optString("client-key"))) {
                registered(conn, id, payload.getString("client-key"));
            } else {
                conn.setAttachment("pairing:" + id);
                standIn.print("webOS PIN: " + pin);
                send(conn, "response", id, new JSONObject().put("pairingType", "PIN").put("returnValue", true));
            }
            return;
        }
        String uri = message.optString("uri");
        String state = conn.getAttachment();
        standIn.print("webOS request " + uri);
        if ("ssap://pairing/setPin".equals(uri) && state != null && state.startsWith("pairing:")) {
            if (pin.equals(payload.optString("pin"))) {
                send(conn, "response", id, new JSONObject().put("returnValue", true));
                registered(conn, state.substring(8), UUID.randomUUID().toString());
            } else {
                standIn.print("webOS pairing refused: wrong PIN " + payload.optString("pin"));
                error(conn, id, "401 wrong pin");
            }
            return;
        }
        if (state == null || !state.startsWith("registered")) {
            error(conn, id, "401 insufficient permissions (not registered)");
            return;
        }
        JSONObject answer = new JSONObject().put("returnValue", true);
        switch (uri) {
            // Volume rises here with no upper bound, while a real TV stops at its maximum.
            case "ssap://audio/volumeUp": volume++; break;
            case "ssap://audio/volumeDown": volume = Math.max(0, volume - 1); break;
            case "ssap://tv/channelUp": channel++; break;
            case "ssap://tv/channelDown": channel = Math.max(1, channel - 1); break;
            case "ssap://system/turnOff": power = false; break;
            // Playback commands change no state here and always answer success.
            case "ssap://media.controls/play":
            case "ssap://media.controls/pause":
            case "ssap://media.controls/rewind":
            case "ssap://media.controls/fastForward":
                break;
            case "ssap://media.viewer/open":
                standIn.print("webOS shows " + payload.optString("target"));
                break;
            case "ssap://com.webos.service.networkinput/getPointerInputSocket":
                answer.put("socketPath", "ws://" + standIn.host + ":" + port() + pointerPath);
                break;
            default:
                error(conn, id, "404 no such service or method");
                return;
        }
        standIn.print("webOS state volume " + volume + " channel " + channel + " power " + (power ? "on" : "off"));
        send(conn, "response", id, answer);
    }

    private void registered(WebSocket conn, String registerId, String clientKey) throws JSONException {
        clientKeys.add(clientKey);
        conn.setAttachment("registered");
        standIn.print("webOS registered a remote");
        send(conn, "registered", registerId, new JSONObject().put("client-key", clientKey));
    }

    private void error(WebSocket conn, String id, String error) throws JSONException {
        conn.send(new JSONObject().put("type", "error").put("id", id).put("error", error).put("payload", new JSONObject()).toString());
    }

    private void send(WebSocket conn, String type, String id, JSONObject payload) throws JSONException {
        conn.send(new JSONObject().put("type", type).put("id", id).put("payload", payload).toString());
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
        return 3000;
    }

    @Override
    public String searchTarget() {
        return "urn:lge-com:service:webos-second-screen:1";
    }

    @Override
    public String friendlyName() {
        return "LG webOS TV";
    }

    @Override
    public String modelName() {
        return "OLED55C1";
    }

    @Override
    public String manufacturer() {
        return "LG Electronics";
    }
}

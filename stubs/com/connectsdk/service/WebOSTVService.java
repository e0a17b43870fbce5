// Replacement for Connect SDK (not served on Maven Central): the LG webOS service, SSAP over a WebSocket on port 3000 with PIN pairing and the pointer input socket.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VizioKeyCode;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WebOSTVService extends DeviceService implements KeyControl, VolumeControl, TVControl, PowerControl, MediaControl, MouseControl, MediaPlayer {
    public static final String ID = "webOS TV";
    public static final int PORT = 3000;
    private static final String REGISTER_ID = "register_0";
    private static final String[] PERMISSIONS = {"LAUNCH", "CONTROL_AUDIO", "CONTROL_POWER", "CONTROL_INPUT_TV",
            "CONTROL_INPUT_MEDIA_PLAYBACK", "CONTROL_MOUSE_AND_KEYBOARD", "READ_INSTALLED_APPS"};

    /** The client key each TV gave on pairing, by its address; sent again so the TV skips pairing. */
    private static final Map<String, String> clientKeys = new ConcurrentHashMap<>();

    private final Map<String, ResponseListener<Object>> requests = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private WebSocket socket;
    private WebSocket pointerSocket;

    public WebOSTVService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
        appendCapabilities(Display_Image, Play_Video, Play_Audio);
    }

    @Override
    public void connect() {
        try {
            socket = new WebSocketFactory().setConnectionTimeout(5000)
                    .createSocket("ws://" + serviceDescription.getIpAddress() + ":" + PORT);
        } catch (IOException e) {
            fail(new ServiceCommandError(0, e.getMessage()));
            return;
        }
        socket.addListener(new WebSocketAdapter() {
            @Override
            public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws JSONException {
                register();
            }

            @Override
            public void onTextMessage(WebSocket websocket, String text) throws JSONException {
                // Connection and response listeners are called on the WebSocket's own thread here,
                // whereas the Connect SDK posts listener results to the main thread.
                handleMessage(new JSONObject(text));
            }

            @Override
            public void onConnectError(WebSocket websocket, WebSocketException exception) {
                fail(new ServiceCommandError(0, exception.getMessage()));
            }

            @Override
            public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                if (connected) {
                    connected = false;
                    listener.onDisconnect(WebOSTVService.this, null);
                }
            }
        });
        socket.connectAsynchronously();
    }

    /** Sends the manifest and the pairing type; a known client key lets the TV register us at once. */
    private void register() throws JSONException {
        JSONObject manifest = new JSONObject()
                .put("manifestVersion", 1)
                .put("permissions", new JSONArray(PERMISSIONS));
        JSONObject payload = new JSONObject()
                .put("forcePairing", false)
                .put("pairingType", pairingType == PairingType.PIN_CODE ? "PIN" : "PROMPT")
                .put("manifest", manifest);
        // Client keys live only in this static map for as long as the process runs, whereas the
        // Connect SDK stores them in the service's WebOSTVServiceConfig, which its device store
        // can persist.
        String clientKey = clientKeys.get(serviceDescription.getIpAddress());
        if (clientKey != null) {
            payload.put("client-key", clientKey);
        }
        socket.sendText(new JSONObject().put("type", "register").put("id", REGISTER_ID).put("payload", payload).toString());
    }

    private void handleMessage(JSONObject message) {
        String type = message.optString("type");
        String id = message.optString("id");
        JSONObject payload = message.optJSONObject("payload");
        if ("registered".equals(type)) {
            clientKeys.put(serviceDescription.getIpAddress(), payload.optString("client-key"));
            // Readiness here also waits for the pointer socket to open, whereas the Connect SDK
            // reports the service connected on registration and opens the pointer socket only when
            // keys or the mouse need it.
            openPointerSocket();
        } else if ("response".equals(type) && REGISTER_ID.equals(id)) {
            // The TV waits for the user: the PIN shown on the TV, or the prompt on its screen.
            listener.onPairingRequired(this, "PIN".equals(payload.optString("pairingType")) ? PairingType.PIN_CODE : PairingType.FIRST_SCREEN, null);
        } else {
            ResponseListener<Object> responseListener = requests.remove(id);
            if ("error".equals(type)) {
                ServiceCommandError error = new ServiceCommandError(0, message.optString("error"));
                if (!connected) {
                    // A refused PIN or a refused registration ends the connection attempt.
                    socket.disconnect();
                    fail(error);
                } else if (responseListener != null) {
                    responseListener.onError(error);
                }
            } else if (responseListener != null) {
                responseListener.onSuccess(payload);
            }
        }
    }

    /** The keys go over the pointer input socket; the service is ready once it is open. */
    private void openPointerSocket() {
        request("ssap://com.webos.service.networkinput/getPointerInputSocket", null, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object payload) {
                try {
                    pointerSocket = new WebSocketFactory().setConnectionTimeout(5000)
                            .createSocket(((JSONObject) payload).optString("socketPath"));
                } catch (IOException e) {
                    fail(new ServiceCommandError(0, e.getMessage()));
                    return;
                }
                pointerSocket.addListener(new WebSocketAdapter() {
                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
                        connected = true;
                        listener.onConnectionSuccess(WebOSTVService.this);
                    }

                    @Override
                    public void onConnectError(WebSocket websocket, WebSocketException exception) {
                        socket.disconnect();
                        fail(new ServiceCommandError(0, exception.getMessage()));
                    }
                });
                pointerSocket.connectAsynchronously();
            }

            @Override
            public void onError(ServiceCommandError error) {
                fail(error);
            }
        });
    }

    private void fail(ServiceCommandError error) {
        if (listener != null) {
            listener.onConnectionFailure(this, error);
        }
    }

    private void request(String uri, JSONObject payload, ResponseListener<Object> responseListener) {
        String id = "req_" + nextId.getAndIncrement();
        if (responseListener != null) {
            requests.put(id, responseListener);
        }
        try {
            JSONObject message = new JSONObject().put("type", "request").put("id", id).put("uri", uri);
            if (payload != null) {
                message.put("payload", payload);
            }
            socket.sendText(message.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void sendPairingKey(String pairingKey) {
        try {
            request("ssap://pairing/setPin", new JSONObject().put("pin", pairingKey), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (pointerSocket != null) {
            pointerSocket.disconnect();
        }
        if (socket != null) {
            socket.disconnect();
        }
    }

    /** Presses a remote button by its webOS name (UP, ENTER, VOLUMEUP, 5, RED ...). */
    @Override
    public void button(String name) {
        pointerSocket.sendText("type:button\nname:" + name + "\n\n");
    }

    private void button(String name, ResponseListener<Object> responseListener) {
        button(name);
        if (responseListener != null) {
            responseListener.onSuccess(null);
        }
    }

    @Override
    public void up(ResponseListener<Object> listener) { button("UP", listener); }

    @Override
    public void down(ResponseListener<Object> listener) { button("DOWN", listener); }

    @Override
    public void left(ResponseListener<Object> listener) { button("LEFT", listener); }

    @Override
    public void right(ResponseListener<Object> listener) { button("RIGHT", listener); }

    @Override
    public void ok(ResponseListener<Object> listener) { button("ENTER", listener); }

    @Override
    public void back(ResponseListener<Object> listener) { button("BACK", listener); }

    @Override
    public void home(ResponseListener<Object> listener) { button("HOME", listener); }

    @Override
    public void sendVizeoKeyCode(VizioKeyCode keyCode, ResponseListener<Object> listener) {
        if (listener != null) {
            listener.onError(new ServiceCommandError(0, "Not supported by webOS"));
        }
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) { request("ssap://audio/volumeUp", null, listener); }

    @Override
    public void volumeDown(ResponseListener<Object> listener) { request("ssap://audio/volumeDown", null, listener); }

    @Override
    public void channelUp(ResponseListener<Object> listener) { request("ssap://tv/channelUp", null, listener); }

    @Override
    public void channelDown(ResponseListener<Object> listener) { request("ssap://tv/channelDown", null, listener); }

    @Override
    public void powerOff(ResponseListener<Object> listener) { request("ssap://system/turnOff", null, listener); }

    @Override
    public void play(ResponseListener<Object> listener) { request("ssap://media.controls/play", null, listener); }

    @Override
    public void pause(ResponseListener<Object> listener) { request("ssap://media.controls/pause", null, listener); }

    @Override
    public void rewind(ResponseListener<Object> listener) { request("ssap://media.controls/rewind", null, listener); }

    @Override
    public void fastForward(ResponseListener<Object> listener) { request("ssap://media.controls/fastForward", null, listener); }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        playMedia(mediaInfo, false, listener);
    }

    /** The TV's media viewer opens photos, videos and music alike. */
    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, final LaunchListener listener) {
        try {
            request("ssap://media.viewer/open", new JSONObject().put("target", mediaInfo.getUrl())
                    .put("title", mediaInfo.getTitle()).put("mimeType", mediaInfo.getMimeType()).put("loop", shouldLoop),
                    listener == null ? null : new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            listener.onSuccess(new MediaLaunchObject());
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                            listener.onError(error);
                        }
                    });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

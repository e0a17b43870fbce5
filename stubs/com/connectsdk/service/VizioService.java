// Replacement for Connect SDK (not served on Maven Central): the fork's Vizio service, the SmartCast REST protocol over HTTPS on port 7345.
package com.connectsdk.service;

import android.os.Build;

import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VizioKeyCode;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import remote.SslContextProvider;

public class VizioService extends DeviceService implements KeyControl, VolumeControl, TVControl, MediaControl {
    public static final String ID = "Vizio";

    /** This app as the TVs know it once paired. */
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    /** The auth token each TV gave on pairing, by its address; kept while the app runs. */
    private static final Map<String, String> authTokens = new ConcurrentHashMap<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The TV's answer to the last pairing start, sent back with the PIN. */
    private int pairingRequestToken;

    public VizioService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }

    /**
     * Ready at once when the TV still takes the token it gave before; otherwise starts pairing: the
     * TV shows a PIN and the listener hears that one is required (sendPairingKey goes on).
     */
    @Override
    public void connect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (authTokens.containsKey(serviceDescription.getIpAddress())) {
                        try {
                            request("GET", "/state/device/power_mode", null);
                            ready();
                            return;
                        } catch (IOException refused) {
                            // the TV no longer takes the token: pair again
                        }
                    }
                    JSONObject start = new JSONObject().put("DEVICE_ID", DEVICE_ID).put("DEVICE_NAME", Build.MODEL);
                    pairingRequestToken = request("PUT", "/pairing/start", start).getJSONObject("ITEM").getInt("PAIRING_REQ_TOKEN");
                    if (listener != null) {
                        listener.onPairingRequired(VizioService.this, PairingType.PIN_CODE, null);
                    }
                } catch (Exception e) {
                    fail(e);
                }
            }
        });
    }

    /** Answers the TV's PIN challenge; the auth token it gives back makes the service ready. */
    @Override
    public void sendPairingKey(final String pairingKey) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject pair = new JSONObject().put("DEVICE_ID", DEVICE_ID).put("CHALLENGE_TYPE", 1)
                            .put("RESPONSE_VALUE", pairingKey).put("PAIRING_REQ_TOKEN", pairingRequestToken);
                    authTokens.put(serviceDescription.getIpAddress(), request("PUT", "/pairing/pair", pair).getJSONObject("ITEM").getString("AUTH_TOKEN"));
                    ready();
                } catch (Exception e) {
                    fail(e);
                }
            }
        });
    }

    private void ready() {
        connected = true;
        if (listener != null) {
            listener.onConnectionSuccess(this);
        }
    }

    private void fail(Exception e) {
        if (listener != null) {
            listener.onConnectionFailure(this, new ServiceCommandError(0, e.toString()));
        }
    }

    /** One KEYPRESS of the key codeset/code; the listener is called on the request thread. */
    private void sendKey(final int codeset, final int code, final ResponseListener<Object> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject key = new JSONObject().put("CODESET", codeset).put("CODE", code).put("ACTION", "KEYPRESS");
                    request("PUT", "/key_command/", new JSONObject().put("KEYLIST", new JSONArray().put(key)));
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(new ServiceCommandError(0, e.toString()));
                    }
                }
            }
        });
    }

    /** One SmartCast request with the TV's auth token, if any; an answer whose STATUS is not SUCCESS throws. */
    private JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://" + serviceDescription.getIpAddress() + ":7345" + path).openConnection();
        // The TV's certificate is self-signed and names no address.
        connection.setSSLSocketFactory(SslContextProvider.create("TLS").getSocketFactory());
        connection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Content-Type", "application/json");
        String token = authTokens.get(serviceDescription.getIpAddress());
        if (token != null) {
            connection.setRequestProperty("AUTH", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        JSONObject answer;
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            answer = new JSONObject(scanner.useDelimiter("\\A").next());
        }
        String result = answer.getJSONObject("STATUS").getString("RESULT");
        if (!result.equals("SUCCESS")) {
            throw new IOException(method + " " + path + ": " + result);
        }
        return answer;
    }

    @Override
    public void up(ResponseListener<Object> listener) { sendKey(3, 8, listener); }

    @Override
    public void down(ResponseListener<Object> listener) { sendKey(3, 0, listener); }

    @Override
    public void left(ResponseListener<Object> listener) { sendKey(3, 1, listener); }

    @Override
    public void right(ResponseListener<Object> listener) { sendKey(3, 7, listener); }

    @Override
    public void ok(ResponseListener<Object> listener) { sendKey(3, 2, listener); }

    @Override
    public void back(ResponseListener<Object> listener) { sendKey(4, 0, listener); }

    @Override
    public void home(ResponseListener<Object> listener) { sendKey(4, 15, listener); }

    @Override
    public void sendVizeoKeyCode(VizioKeyCode keyCode, ResponseListener<Object> listener) {
        sendKey(keyCode.codeset, keyCode.code, listener);
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) { sendKey(5, 1, listener); }

    @Override
    public void volumeDown(ResponseListener<Object> listener) { sendKey(5, 0, listener); }

    @Override
    public void channelUp(ResponseListener<Object> listener) { sendKey(8, 1, listener); }

    @Override
    public void channelDown(ResponseListener<Object> listener) { sendKey(8, 0, listener); }

    @Override
    public void play(ResponseListener<Object> listener) { sendKey(2, 3, listener); }

    @Override
    public void pause(ResponseListener<Object> listener) { sendKey(2, 2, listener); }

    @Override
    public void rewind(ResponseListener<Object> listener) { sendKey(2, 1, listener); }

    @Override
    public void fastForward(ResponseListener<Object> listener) { sendKey(2, 0, listener); }
}

/*
 * Keeps one secure WebSocket to a TV's remote-control channel and sends key presses over it as
 * JSON. connect stores host, context and deviceId, then opens the socket on a worker thread,
 * adding any token saved earlier for that device to the URL. On the channel-connect event,
 * onTextMessage saves a newly issued token and, if a pending message is flagged, sends it and
 * schedules a follow-up. sendKey reuses an open socket or starts a reconnect from the stored host.
 * disconnect clears the socket so the next key triggers that reconnect.
 */
package remote;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;

import com.neovisionaries.ws.client.*;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungRemoteClient extends WebSocketAdapter {

  private WebSocket socket;
  private static SamsungRemoteClient instance;
  private String deviceId;
  /**
   * When true, the next channel-connect event sends pendingMessage once and starts the 1500 ms
   * follow-up timer.
   */
  private boolean sendPendingOnConnect;
  private String pendingMessage;
  private String host;
  private Context context;
  /**
   * Read by the follow-up timer: false sends KEY_ENTER, while true is reset to false and closes
   * the socket.
   */
  private boolean responded = false;

  /**
   * The context argument is not stored; connect supplies the context used for token storage and
   * reconnects.
   */
  public static SamsungRemoteClient getInstance(Context context) {
    if(instance == null) {
      instance = new SamsungRemoteClient();
    }

    return instance;
  }

  /**
   * Except for onTextMessage(String), every listener callback in this class is empty.
   */
  @Override
  public void onBinaryMessage(WebSocket websocket, byte[] binary) {

  }

  /**
   * Only "ms.channel.connect" is handled. A non-null token in its data is saved under deviceId +
   * "_token", so the next connect to that device appends it to the URL.
   */
  @Override
  public void onTextMessage(WebSocket websocket, String text) throws JSONException {

    JSONObject json = new JSONObject(text);
    if(json.getString("event").equals("ms.channel.connect")) {

      JSONObject obj = json.getJSONObject("data");
      if(obj != null && !obj.isNull("token")) {

        String token = obj.getString("token");
        PreferenceStore.getInstance(this.context).putString(this.deviceId + "_token", token);
      }

      if(sendPendingOnConnect) {

        sendPendingOnConnect = false;
        sendMessage(this.pendingMessage);

        // Runs once after 1500 ms and cancels its own Timer so that the timer thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override
          public void run() {

            if(!responded) {
              sendKey("KEY_ENTER");
            } else {

              responded = false;
              disconnect();
            }
            timer.cancel();
          }
        }, 1500);
      }
    }
  }

  @Override
  public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onConnectError(WebSocket websocket, WebSocketException exception) {

  }

  @Override
  public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) {

  }

  @Override
  public void onFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void handleCallbackError(WebSocket websocket, Throwable cause) {

  }

  @Override
  public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) {

  }

  @Override
  public void onFrameSent(WebSocket websocket, WebSocketFrame frame) {

  }

  /**
   * Runs on a new thread so the caller does not block on the close. Nulling socket makes the next
   * sendKey reconnect.
   */
  public void disconnect() {

    new Thread() {
      public void run() {
        if(socket != null && socket.isOpen()) {

          socket.disconnect();
          socket = null;
        }
      }
    }.start();
  }

  @Override
  public void onStateChanged(WebSocket websocket, WebSocketState newState) {

  }

  /**
   * Fields are set before the thread starts so sendKey can reconnect with them later. The socket
   * opens asynchronously, and sendMessage drops anything sent before it is open.
   */
  public void connect(final Context context, String deviceId, String host) {

    this.host = host;
    this.context = context;
    this.deviceId = deviceId;

    new Thread() {
      public void run() {
        try {
          WebSocketFactory factory = new WebSocketFactory().setConnectionTimeout(10000);

          // Port 8002 is reached over TLS using SslContextProvider's context, with hostname
          // verification turned off.
          factory.setSSLContext(SslContextProvider.create("TLS"));
          factory.setVerifyHostname(false);

          // Relaxes StrictMode for this worker thread only.
          StrictMode.ThreadPolicy laxPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(laxPolicy);

          String token = PreferenceStore.getInstance(context).getString(deviceId + "_token");

          // With an empty stored token, the URL carries only the Base64 app name. Otherwise
          // "&token=" plus the saved token is appended.
          if(token.length() == 0) {
            socket = factory.createSocket("https://" + host +":8002/api/v2/channels/samsung.remote.control?name=" + Base64.encodeToString("LG TV Remote".getBytes("UTF-8"), Base64.NO_WRAP));

          } else {
            socket = factory.createSocket("https://" + host +":8002/api/v2/channels/samsung.remote.control?name=" + Base64.encodeToString("LG TV Remote".getBytes("UTF-8"), Base64.NO_WRAP) + "&token=" + token);
          }
          socket.addListener(SamsungRemoteClient.this);
          socket.connect();

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }.start();
  }

  @Override
  public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) {

  }

  @Override
  public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) {

  }

  /**
   * Example: sendKey("KEY_ENTER") sends
   * {"method":"ms.remote.control","params":{"Cmd":"Click","DataOfCmd":"KEY_ENTER","Option":"false","TypeOfRemote":"SendRemoteKey"}}.
   * If the socket is closed, it only starts a reconnect and does not queue the key.
   */
  public void sendKey(final String key) {

    new Thread() {
      public void run() {
        if(socket != null && socket.isOpen()) {

          JSONObject json = new JSONObject();
          try {
            json.put("method", "ms.remote.control");

            JSONObject params = new JSONObject();
            params.put("Cmd", "Click");
            params.put("DataOfCmd", key);
            params.put("Option", "false");
            params.put("TypeOfRemote", "SendRemoteKey");
            json.put("params", params);
            sendMessage(json.toString());

          } catch (JSONException ex) { }

        } else {

          if(context != null && host != null && host.length() > 0) {
            connect(context, deviceId, host);
          }
        }
      }
    }.start();
  }

  /**
   * Reads the field once, so a concurrent disconnect that sets socket to null cannot intervene
   * between the open check and the send. Messages sent to a missing or closed socket are dropped.
   */
  public void sendMessage(String message) {

    WebSocket current = socket;
    if(current != null && current.isOpen()) {
      current.sendText(message);
    }
  }

  @Override
  public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) {

  }

  @Override
  public void onError(WebSocket websocket, WebSocketException cause) {

  }

  @Override
  public void onPingFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {

  }

  @Override
  public void onTextFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) {

  }

  @Override
  public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) {

  }

  @Override
  public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) {

  }

  @Override
  public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) {

  }

  @Override
  public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) {

  }

  @Override
  public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {

  }

  @Override
  public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onPongFrame(WebSocket websocket, WebSocketFrame frame) {

  }

  @Override
  public void onTextMessage(WebSocket websocket, byte[] data) {

  }

  /**
   * Always returns false.
   */
  public boolean useContentsKey() {
    return false;
  }
}

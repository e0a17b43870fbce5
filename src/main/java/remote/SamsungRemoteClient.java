package remote;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;

import dc.m0_2;
import dc.o0_2;
import dc.q0_2;
import dc.s0_2;
import dc.t0_2;
import dc.v0_2;
import dc.x0_2;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungRemoteClient implements v0_2 {

  private o0_2 socket;
  private static SamsungRemoteClient instance;
  private String deviceId;
  private boolean sendPendingOnConnect;
  private String pendingMessage;
  private String host;
  private Context context;
  private boolean responded = false;

  public static SamsungRemoteClient getInstance() {
    if(instance == null) {
      instance = new SamsungRemoteClient();
    }

    return instance;
  }

  @Override
  public void h(o0_2 websocket, byte[] bytes) {

  }

  @Override
  public void i(o0_2 websocket, String text) throws JSONException {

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
          }
        }, 1500);
      }
    }
  }

  @Override
  public void j(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void k(o0_2 websocket, q0_2 header) {

  }

  @Override
  public void l(o0_2 websocket, q0_2 header, byte[] data) {

  }

  @Override
  public void m(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void n(o0_2 websocket, Throwable cause) {

  }

  @Override
  public void o(o0_2 websocket, String header, List<String[]> list) {

  }

  @Override
  public void p(o0_2 websocket, t0_2 fragment) {

  }

  public void disconnect() {

    new Thread() {
      public void run() {
        if(socket != null && socket.y()) {

          socket.e();
          socket = null;
        }
      }
    }.start();
  }

  @Override
  public void q(o0_2 websocket, x0_2 state) {

  }

  public void connect(final Context context, String deviceId, String host) {

    this.host = host;
    this.context = context;
    this.deviceId = deviceId;

    new Thread() {
      public void run() {
        try {
          s0_2 factory = new s0_2().m(10000);

          factory.n(SslContextProvider.create("TLS"));
          factory.o(false);

          StrictMode.ThreadPolicy laxPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(laxPolicy);

          String token = PreferenceStore.getInstance(context).getString(deviceId + "_token");

          if(token.length() == 0) {
            socket = factory.d("https://" + host +":8002/api/v2/channels/samsung.remote.control?name=" + Base64.encodeToString("LG TV Remote".getBytes("UTF-8"), Base64.NO_WRAP));

          } else {
            socket = factory.d("https://" + host +":8002/api/v2/channels/samsung.remote.control?name=" + Base64.encodeToString("LG TV Remote".getBytes("UTF-8"), Base64.NO_WRAP) + "&token=" + token);
          }
          socket.a(SamsungRemoteClient.this);
          socket.d();

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }.start();
  }

  @Override
  public void r(o0_2 websocket, m0_2 cause, Thread thread) {

  }

  @Override
  public void s(o0_2 websocket, t0_2 fragment) {

  }

  public void sendKey(final String key) {

    new Thread() {
      public void run() {
        if(socket != null && socket.y()) {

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

  public void sendMessage(String message) {

    if(socket != null && socket.y()) {
      socket.J(message);
    }
  }

  @Override
  public void t(o0_2 websocket, m0_2 cause, Thread thread) {

  }

  @Override
  public void u(o0_2 websocket, q0_2 header) {

  }

  @Override
  public void v(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void A(o0_2 websocket, t0_2 header, t0_2 contnuation, boolean test) {

  }

  @Override
  public void B(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void y(o0_2 websocket, q0_2 header, t0_2 fragment) {

  }

  @Override
  public void z(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void c(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void d(o0_2 websocket, q0_2 header, t0_2 fragment) {

  }

  @Override
  public void e(o0_2 websocket, m0_2 cause, Thread thread) {

  }

  @Override
  public void f(o0_2 websocket, q0_2 header, byte[] data) {

  }

  @Override
  public void g(o0_2 websocket, q0_2 header, List<t0_2> list) {

  }

  @Override
  public void a(o0_2 websocket, Map<String, List<String>> headers) {

  }

  @Override
  public void b(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void w(o0_2 websocket, t0_2 fragment) {

  }

  @Override
  public void x(o0_2 websocket, byte[] binary) {

  }
}

/*
 * Queues connect, disconnect, reset and shell work as tasks on one single-thread executor, so
 * open, close and shell never overlap and run in call order. The ip and dadb fields are touched
 * only inside those tasks, while connected is volatile so isConnected can be read from any thread.
 * connect(ip) stores the address before opening; later connect() calls reuse it, and reset clears
 * it so shell stops reconnecting. sendCommand broadcasts the shell output as the apps extra of an
 * APPS_LIST intent, limited to this app's package.
 */
package remote;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dadb.AdbKeyPair;
import dadb.AdbStream;
import dadb.Dadb;

/**
 * ADB over TCP (port 5555) to a Fire TV. Every call runs in order on one background thread.
 */
public class AdbManager {

  private static AdbManager instance;

  private final Context context;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  private String ip;
  private Dadb dadb;
  private volatile boolean connected = false;

  public static AdbManager getInstance(Context context) {

    if (instance == null) {
      // The application context is kept, so the singleton holds no activity.
      instance = new AdbManager(context.getApplicationContext());
    }

    return instance;
  }

  private AdbManager(Context context) {
    this.context = context;
  }

  public void connect(final String ip) {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        AdbManager.this.ip = ip;
        open();
      }
    });
  }

  public void connect() {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        open();
      }
    });
  }

  public void reset() {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        close();
        ip = null;
      }
    });
  }

  public boolean isConnected() {
    return connected;
  }

  public void disconnect() {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        close();
      }
    });
  }

  public void release() {
    disconnect();
  }

  public void sendShellCommand(final String command) {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        shell(command);
      }
    });
  }

  public void sendCommand(final String command) {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        String output = shell(command);
        if (output != null) {
          Intent intent = new Intent("APPS_LIST");
          intent.setPackage(context.getPackageName());
          intent.putExtra("apps", output);
          context.sendBroadcast(intent);
        }
      }
    });
  }

  private void open() {

    // Any earlier connection is closed first, so open also works as a reconnect; a null or empty
    // ip leaves the manager disconnected.
    close();
    if (ip == null || ip.length() == 0) {
      return;
    }

    try {
      File privateKey = new File(context.getFilesDir(), "adbkey");
      File publicKey = new File(context.getFilesDir(), "adbkey.pub");
      // The key pair is generated once into the app's files directory and then reused, so the TV
      // sees the same key on every connection.
      if (!privateKey.exists() || !publicKey.exists()) {
        AdbKeyPair.generate(privateKey, publicKey);
      }

      dadb = Dadb.create(ip, 5555, AdbKeyPair.read(privateKey, publicKey));
      // The connection is made on first use; this also waits for the TV to accept the key.
      dadb.supportsFeature("shell_v2");
      connected = true;
    } catch (Exception ex) {
      ex.printStackTrace();
      // On failure the handle is closed and cleared, so the next shell call tries open again.
      close();
    }
  }

  private String shell(String command) {

    // One lazy reconnect is tried; if it also fails, the command is dropped and null is returned.
    if (!connected) {
      open();
    }
    if (!connected) {
      return null;
    }

    // The trimmed command runs on a shell: stream, and all of its output is read as UTF-8 until
    // the stream ends.
    try (AdbStream stream = dadb.open("shell:" + command.trim())) {
      return stream.getSource().readUtf8();
    } catch (Exception ex) {
      ex.printStackTrace();
      // A failed stream drops the connection, so the next command reopens it.
      close();
      return null;
    }
  }

  private void close() {

    // connected is cleared before the handle is closed, so isConnected reports false at once.
    connected = false;
    if (dadb != null) {
      try {
        dadb.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      dadb = null;
    }
  }
}

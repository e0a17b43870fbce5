/*
 * Sends Roku external control commands as empty-body POSTs to port 8060 of the given host. They
 * are queued on one single-thread executor, so they reach the device in call order. The keypress,
 * keydown, keyup and launch methods only build the path; failures are printed and dropped.
 */
package remote;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RokuClient {

  private static RokuClient instance;

  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public static RokuClient getInstance() {

    if (instance == null) {
      instance = new RokuClient();
    }

    return instance;
  }

  public void sendKey(String host, String key) {
    post(host, "/keypress/" + key);
  }

  public void keyDown(String host, String key) {
    post(host, "/keydown/" + key);
  }

  public void keyRelease(String host, String key) {
    post(host, "/keyup/" + key);
  }

  public void launchChannel(String host, String appId) {
    post(host, "/launch/" + appId);
  }

  public synchronized void disconnect() {

    // shutdownNow interrupts the running request and drops queued ones; the fresh executor lets
    // later posts still run.
    executor.shutdownNow();
    executor = Executors.newSingleThreadExecutor();
  }

  /**
   * synchronized so post cannot hand a task to an executor that disconnect is swapping out.
   */
  private synchronized void post(final String host, final String path) {

    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":8060" + path).openConnection();
          connection.setRequestMethod("POST");
          connection.setConnectTimeout(5000);
          connection.setReadTimeout(5000);
          connection.setDoOutput(true);
          // A fixed length of zero sends Content-Length: 0 with no body.
          connection.setFixedLengthStreamingMode(0);
          connection.getOutputStream().close();
          // Reading the response code is what waits for the device to answer.
          connection.getResponseCode();
          connection.disconnect();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }
}

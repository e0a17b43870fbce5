/*
 * Returns the first non-loopback address of the wanted family on an interface that is up and not
 * loopback, with any IPv6 zone suffix removed. When none is found or listing fails, it returns an
 * empty string.
 */
package remote;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

  public static String getIpAddress(boolean useIPv4) {

    try {
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {

        if (!networkInterface.isUp() || networkInterface.isLoopback()) {
          continue;
        }

        for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {

          if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
            continue;
          }

          String host = address.getHostAddress();
          int zone = host.indexOf('%');

          // For example, fe80::1%wlan0 becomes fe80::1.
          return zone < 0 ? host : host.substring(0, zone);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return "";
  }
}

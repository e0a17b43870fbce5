/*
 * Builds an SSLContext for the named protocol, such as TLS, with optional key managers. Its single
 * trust manager's check methods return without examining the certificate chain.
 */
package remote;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslContextProvider {

  public static SSLContext create(String protocol) throws GeneralSecurityException {
    return create(protocol, null);
  }

  public static SSLContext create(String protocol, KeyManager[] keyManagers) throws GeneralSecurityException {

    TrustManager trustAll = new X509TrustManager() {
      @Override
      public void checkClientTrusted(X509Certificate[] chain, String authType) {
      }

      @Override
      public void checkServerTrusted(X509Certificate[] chain, String authType) {
      }

      @Override
      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }
    };

    SSLContext context = SSLContext.getInstance(protocol);
    // A null random source makes init use the default SecureRandom.
    context.init(keyManagers, new TrustManager[] { trustAll }, null);

    return context;
  }
}

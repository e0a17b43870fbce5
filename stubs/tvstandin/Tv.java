// TV stand-in: one TV of a kind; each kind opens the ports its protocol uses and says how it is found.
package tvstandin;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public abstract class Tv {

    private static final char[] PASSWORD = "standin".toCharArray();

    protected final TvStandIn standIn;

    /** The TV's self-signed certificate, once selfSignedTls made it. */
    protected X509Certificate certificate;

    protected Tv(TvStandIn standIn) {
        this.standIn = standIn;
    }

    /** A TLS context with a new self-signed certificate named commonName, as TVs have (null trust managers: the JDK's). */
    protected SSLContext selfSignedTls(String commonName, TrustManager[] trustManagers) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + commonName);
        long now = System.currentTimeMillis();
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - 86400000L), new Date(now + 365 * 86400000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("tv", keyPair.getPrivate(), PASSWORD, new Certificate[] { certificate });
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers, null);
        return context;
    }

    /** Opens the TV's own ports. */
    public abstract void start() throws Exception;

    public abstract void stop();

    /** The port of the TV's protocol, named in its discovery answer. */
    public abstract int port();

    /** The SSDP search target (ST) this TV answers, or null when only mDNS finds it. */
    public String searchTarget() {
        return null;
    }

    /** The mDNS service type this TV registers (e.g. "_androidtvremote2._tcp.local."), or null. */
    public String mdnsType() {
        return null;
    }

    public String friendlyName() {
        return getClass().getSimpleName();
    }

    public String modelName() {
        return getClass().getSimpleName();
    }

    public String manufacturer() {
        return "Stand-in";
    }
}

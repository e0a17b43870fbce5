/*
 * Keeps one TLS link to an Android TV for sending key presses, and pairs first when the TV rejects
 * the app's client certificate. Every public call except disconnect and cancelPairing is queued on
 * a single-thread executor, so connecting, pairing and key sends run one at a time. openRemote
 * falls into startPairing when the handshake fails, the listener then collects the code, and
 * sendPairingCode finishes pairing and calls openRemote again. Once connected, a reader thread
 * answers the TV and broadcasts ANDROID_RECONNECT if the link drops.
 */
package lg.universal.tv.remote.utils.androidtv;

import android.content.Context;
import android.content.Intent;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import remote.SslContextProvider;

/**
 * Android TV Remote protocol v2: TLS with a client certificate on the remote port (6466), and,
 * while the TV does not know that certificate, the pairing exchange on the next port (6467).
 * Messages are protobuf, each preceded by its length as a varint.
 */
public class AndroidTVManager {

    /**
     * Each callback is made from the executor's worker thread, not the main thread, so a listener
     * that touches views must post that work.
     */
    public interface ConnectionListener {
        void onPairingRequired();

        void onConnectionFailed();

        void onConnected();
    }

    /**
     * This password protects both the PKCS12 file and the key entry inside it. If it changes, an
     * existing androidtv.p12 no longer loads and sslContext throws rather than creating a new one.
     */
    private static final char[] KEYSTORE_PASSWORD = "atvremote".toCharArray();
    /**
     * Sent in every pairing message, and required back in field 2 of each reply by
     * readPairingReply.
     */
    private static final int STATUS_OK = 200;
    private static final int ENCODING_HEXADECIMAL = 3;
    private static final int ROLE_INPUT = 1;
    private static final int DIRECTION_SHORT = 3;
    private static final int FEATURES = 622;

    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * its executor and open sockets.
     */
    private static AndroidTVManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guards each framed write, so a key press and a reply from the reader thread cannot
     * interleave their bytes on one socket.
     */
    private final Object writeLock = new Object();

    /**
     * These fields are volatile because they are written on the executor thread and read by the
     * reader thread and by disconnect or cancelPairing on the caller's thread.
     */
    private volatile ConnectionListener connectionListener;
    private SSLContext sslContext;
    private X509Certificate clientCertificate;
    private volatile SSLSocket remoteSocket;
    private volatile SSLSocket pairingSocket;
    private String host;
    private int remotePort;

    public static AndroidTVManager getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidTVManager(context.getApplicationContext());
        }
        return instance;
    }

    private AndroidTVManager(Context context) {
        this.context = context;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /**
     * Only records the target and queues the work, so the result arrives later through the
     * listener. A port of 0 or less selects 6466, and pairing always uses the port one above the
     * chosen one.
     */
    public void connect(final String ip, final int port, boolean isAndroidTv2) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                host = ip;
                remotePort = port > 0 ? port : 6466;
                openRemote();
            }
        });
    }

    /**
     * Meant to run after startPairing has left pairingSocket open and the listener has asked for
     * the hex code the TV shows.
     */
    public void sendPairingCode(final String code) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SSLSocket socket = pairingSocket;
                try {
                    // The hash covers the client's RSA modulus and exponent and then the server's,
                    // each as unsigned bytes, so both sides derive the same value.
                    RSAPublicKey clientKey = (RSAPublicKey) clientCertificate.getPublicKey();
                    RSAPublicKey serverKey = (RSAPublicKey) socket.getSession().getPeerCertificates()[0].getPublicKey();
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update(unsigned(clientKey.getModulus()));
                    digest.update(unsigned(clientKey.getPublicExponent()));
                    digest.update(unsigned(serverKey.getModulus()));
                    digest.update(unsigned(serverKey.getPublicExponent()));
                    // The first two hex digits of the code check the hash; the rest go into it.
                    for (int i = 2; i + 1 < code.length(); i += 2) {
                        // For code "A1B2C3", the bytes 0xB2 and 0xC3 are hashed, and the first
                        // byte of the digest must equal 0xA1.
                        digest.update((byte) Integer.parseInt(code.substring(i, i + 2), 16));
                    }

                    byte[] secret = digest.digest();
                    if (secret[0] != (byte) Integer.parseInt(code.substring(0, 2), 16)) {
                        throw new IOException("Wrong pairing code");
                    }
                    // The secret goes back in pairing field 40, and the reply must carry status
                    // 200. The pairing socket is then closed, and openRemote tries again with the
                    // certificate the TV now knows.
                    writeMessage(socket.getOutputStream(), pairingMessage(40, field(1, secret)));
                    readPairingReply(socket.getInputStream());
                    closeQuietly(socket);
                    pairingSocket = null;
                    openRemote();
                } catch (Exception ex) {
                    // A wrong code, a refused reply or a timeout closes the pairing socket and
                    // reports failure, so a new connect is needed to pair again.
                    ex.printStackTrace();
                    closeQuietly(socket);
                    pairingSocket = null;
                    notifyConnectionFailed();
                }
            }
        });
    }

    public void cancelPairing() {
        closeQuietly(pairingSocket);
        pairingSocket = null;
    }

    /**
     * Nothing is sent when no link is open, so presses made before onConnected have no effect.
     */
    public void sendKeyCode(final int keyCode) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SSLSocket socket = remoteSocket;
                if (socket == null) {
                    return;
                }
                try {
                    // Field 10 wraps the key code in field 1 and DIRECTION_SHORT in field 2;
                    // keyCode 24 gives field(1, 24) followed by field(2, 3).
                    writeMessage(socket.getOutputStream(), field(10, concat(field(1, keyCode), field(2, DIRECTION_SHORT))));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * remoteSocket is cleared before the socket is closed, so the reader thread that fails on the
     * close finds it is not current and sends no reconnect broadcast.
     */
    public void disconnect() {
        cancelPairing();
        SSLSocket socket = remoteSocket;
        remoteSocket = null;
        closeQuietly(socket);
    }

    /**
     * Runs on the executor thread only. Failing to reach the port reports failure, while a failed
     * handshake or first read is treated as an unpaired certificate and starts pairing.
     */
    private void openRemote() {
        SSLSocket socket;
        try {
            socket = openSocket(remotePort);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyConnectionFailed();
            return;
        }

        byte[] first;
        try {
            socket.startHandshake();
            first = readMessage(socket.getInputStream());
        } catch (IOException ex) {
            // The TV closes the link on a certificate it has not paired with.
            closeQuietly(socket);
            startPairing();
            return;
        }

        // The new socket is made current before the old one is closed, so the old reader thread
        // sees that it is no longer current and ends quietly.
        SSLSocket old = remoteSocket;
        remoteSocket = socket;
        closeQuietly(old);
        try {
            // The first message is answered here, before the reader starts, so that no message is
            // read by two threads.
            handleRemoteMessage(socket, first);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        startReader(socket);
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    /**
     * Opens the port one above remotePort and runs three request-and-reply steps, each checked by
     * readPairingReply. The socket is then left open in pairingSocket for sendPairingCode.
     */
    private void startPairing() {
        try {
            SSLSocket socket = openSocket(remotePort + 1);
            pairingSocket = socket;
            // Each read on this socket waits at most 60 seconds, here and in sendPairingCode's
            // final reply.
            socket.setSoTimeout(60000);
            socket.startHandshake();
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            byte[] encoding = concat(field(1, ENCODING_HEXADECIMAL), field(2, 6));

            // The first step sends two UTF-8 strings in pairing field 10; the next two send the
            // encoding with ROLE_INPUT in pairing fields 20 and 30.
            writeMessage(out, pairingMessage(10, concat(field(1, "atvremote".getBytes("UTF-8")), field(2, "TV Remote".getBytes("UTF-8")))));
            readPairingReply(in);
            writeMessage(out, pairingMessage(20, concat(field(1, encoding), field(3, ROLE_INPUT))));
            readPairingReply(in);
            writeMessage(out, pairingMessage(30, concat(field(1, encoding), field(2, ROLE_INPUT))));
            readPairingReply(in);

            // The TV now shows the code that sendPairingCode expects.
            if (connectionListener != null) {
                connectionListener.onPairingRequired();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            cancelPairing();
            notifyConnectionFailed();
        }
    }

    /**
     * Starts one thread per connected socket. It blocks on reads and answers each message until a
     * read or write fails.
     */
    private void startReader(final SSLSocket socket) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        handleRemoteMessage(socket, readMessage(socket.getInputStream()));
                    }
                } catch (IOException ex) {
                    closeQuietly(socket);
                }
                // Only a socket that is still current clears remoteSocket and broadcasts
                // ANDROID_RECONNECT, limited to this app's package.
                if (remoteSocket == socket) {
                    remoteSocket = null;
                    Intent intent = new Intent("ANDROID_RECONNECT");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        }, "AndroidTVRemote").start();
    }

    /**
     * The reply depends on which top-level field is present, checked in the order 1, 2, 8, and a
     * message with none of them gets no reply. Field 1 is answered with FEATURES and a device-info
     * block, and field 2 with FEATURES alone.
     */
    private void handleRemoteMessage(SSLSocket socket, byte[] message) throws IOException {
        Map<Integer, Object> fields = parse(message);
        if (fields.containsKey(1)) {
            byte[] deviceInfo = concat(field(1, "Phone".getBytes("UTF-8")), field(2, "TV Remote".getBytes("UTF-8")),
                    field(3, 1), field(4, "1".getBytes("UTF-8")), field(5, context.getPackageName().getBytes("UTF-8")),
                    field(6, "1.0".getBytes("UTF-8")));
            writeMessage(socket.getOutputStream(), field(1, concat(field(1, FEATURES), field(2, deviceInfo))));
        } else if (fields.containsKey(2)) {
            writeMessage(socket.getOutputStream(), field(2, field(1, FEATURES)));
        } else if (fields.containsKey(8)) {
            Object value = parse((byte[]) fields.get(8)).get(1);
            // If field 8 holds an inner field 1 of 42, the reply is field 9 holding field(1, 42);
            // a missing inner value is sent as 0.
            writeMessage(socket.getOutputStream(), field(9, field(1, value == null ? 0 : (Long) value)));
        }
    }

    /**
     * A reply with no status field, or with any status other than 200, throws and ends the current
     * pairing attempt.
     */
    private void readPairingReply(InputStream in) throws IOException {
        Object status = parse(readMessage(in)).get(2);
        if (status == null || (Long) status != STATUS_OK) {
            throw new IOException("Pairing refused: status " + status);
        }
    }

    /**
     * The TCP connect gives up after 5 seconds; the TLS handshake is left to the caller.
     */
    private SSLSocket openSocket(int port) throws Exception {
        SSLSocket socket = (SSLSocket) sslContext().getSocketFactory().createSocket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        return socket;
    }

    /**
     * Synchronized so the key store is loaded or created only once; after that, the cached context
     * is returned without touching the file.
     */
    private synchronized SSLContext sslContext() throws Exception {
        if (sslContext != null) {
            return sslContext;
        }
        File file = new File(context.getFilesDir(), "androidtv.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Reusing the file keeps the same certificate, so a TV that has already paired keeps
        // accepting it.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, KEYSTORE_PASSWORD);
            }
        } else {
            keyStore.load(null, null);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            X500Name name = new X500Name("CN=atvremote");
            long now = System.currentTimeMillis();
            // Self-signed, with issuer and subject both CN=atvremote and the creation time in
            // milliseconds as the serial. It is valid from one day before now until 10 × 365 days
            // after.
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                    new Date(now - 86400000L), new Date(now + 10 * 365 * 86400000L), name, keyPair.getPublic());
            X509Certificate certificate = new JcaX509CertificateConverter()
                    .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256WithRSA").build(keyPair.getPrivate())));
            keyStore.setKeyEntry("atvremote", keyPair.getPrivate(), KEYSTORE_PASSWORD, new Certificate[] { certificate });
            try (OutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, KEYSTORE_PASSWORD);
            }
        }
        // Kept for sendPairingCode, which hashes this public key; openSocket always builds the
        // context before any pairing socket exists.
        clientCertificate = (X509Certificate) keyStore.getCertificate("atvremote");
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEYSTORE_PASSWORD);
        // Only key managers are supplied here, and the handling of the TV's certificate is left to
        // SslContextProvider.
        sslContext = SslContextProvider.create("TLS", keyManagerFactory.getKeyManagers());
        return sslContext;
    }

    private void notifyConnectionFailed() {
        if (connectionListener != null) {
            connectionListener.onConnectionFailed();
        }
    }

    private static void closeQuietly(SSLSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * BigInteger.toByteArray adds a leading 0 byte when the top bit is set, and this strips it
     * while keeping at least one byte. A 2048-bit modulus comes in as 257 bytes and leaves as 256,
     * while an exponent of 65537 stays 01 00 01.
     */
    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        int start = 0;
        while (start < bytes.length - 1 && bytes[start] == 0) {
            start++;
        }
        byte[] result = new byte[bytes.length - start];
        System.arraycopy(bytes, start, result, 0, result.length);
        return result;
    }

    private static byte[] pairingMessage(int number, byte[] payload) {
        // Every pairing message starts with field 1 set to 2 and status field 2 set to 200,
        // followed by the payload under the step's field number.
        return concat(field(1, 2), field(2, STATUS_OK), field(number, payload));
    }

    /**
     * The length prefix and body are built first and written in one call under writeLock; a
     * 300-byte message gets the prefix AC 02.
     */
    private void writeMessage(OutputStream out, byte[] message) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarint(frame, message.length);
        frame.write(message);
        synchronized (writeLock) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    /**
     * Blocks until the whole message has arrived; a stream that ends early throws EOFException,
     * which the callers treat as a lost link.
     */
    private static byte[] readMessage(InputStream in) throws IOException {
        byte[] message = new byte[(int) readVarint(in)];
        new DataInputStream(in).readFully(message);
        return message;
    }

    /**
     * Writes a varint field whose key is the field number shifted left by 3 with wire type 0;
     * field(2, 200) gives 10 C8 01.
     */
    private static byte[] field(int number, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, (long) number << 3);
        writeVarint(out, value);
        return out.toByteArray();
    }

    /**
     * Writes a length-delimited field with wire type 2 as the key, the byte count, then the bytes;
     * field(1, {0x41}) gives 0A 01 41.
     */
    private static byte[] field(int number, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, ((long) number << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Top-level fields of a message: varints as Long, length-delimited fields as byte[].
     */
    private static Map<Integer, Object> parse(byte[] message) throws IOException {
        // A repeated field number overwrites the earlier value, and nested messages stay as raw
        // bytes until they are passed to parse again.
        Map<Integer, Object> fields = new HashMap<>();
        InputStream in = new ByteArrayInputStream(message);
        while (in.available() > 0) {
            long key = readVarint(in);
            int type = (int) (key & 7);
            if (type == 0) {
                fields.put((int) (key >>> 3), readVarint(in));
            } else if (type == 2) {
                byte[] value = new byte[(int) readVarint(in)];
                new DataInputStream(in).readFully(value);
                fields.put((int) (key >>> 3), value);
            } else {
                throw new IOException("Unsupported wire type " + type);
            }
        }
        return fields;
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        // Writes 7 bits at a time, low bits first, with the top bit set on every byte but the
        // last; a negative value takes ten bytes because the shift is unsigned.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static long readVarint(InputStream in) throws IOException {
        long value = 0;
        // Reads at most ten bytes, for shifts 0 to 63. For C8 01 it adds 0x48 and then 1 << 7,
        // giving 200.
        for (int shift = 0; shift < 64; shift += 7) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("Bad varint");
    }
}

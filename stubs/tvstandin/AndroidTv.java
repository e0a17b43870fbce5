// TV stand-in: an Android TV speaking the remote protocol v2 (pairing on 6467, remote on 6466, both TLS with client certificates).
package tvstandin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AndroidTv extends Tv {

    private static final int REMOTE_PORT = 6466;
    private static final int STATUS_OK = 200;
    private static final int STATUS_BAD_SECRET = 402;

    /** The code the TV shows while a client pairs: the hash's first byte, then the two bytes that went into it. */
    public volatile String code;

    /** Client certificates (Base64) that paired; only these are let onto the remote port. */
    private final Set<String> trusted = ConcurrentHashMap.newKeySet();
    private final List<SSLSocket> clients = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private ScheduledExecutorService pinger;
    private SSLServerSocket remoteServer;
    private SSLServerSocket pairingServer;

    public AndroidTv(TvStandIn standIn) {
        super(standIn);
    }

    @Override
    public int port() {
        return REMOTE_PORT;
    }

    @Override
    public String mdnsType() {
        return "_androidtvremote2._tcp.local.";
    }

    @Override
    public void start() throws Exception {
        // Any client certificate is taken in the handshake; the remote port then lets on only paired ones.
        TrustManager trustAll = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = selfSignedTls(friendlyName(), new TrustManager[] { trustAll });
        pinger = Executors.newSingleThreadScheduledExecutor();
        remoteServer = listen(context, REMOTE_PORT, true);
        pairingServer = listen(context, REMOTE_PORT + 1, false);
    }

    @Override
    public void stop() {
        close(remoteServer);
        close(pairingServer);
        for (SSLSocket socket : clients) {
            close(socket);
        }
        if (pinger != null) {
            pinger.shutdownNow();
        }
    }

    private SSLServerSocket listen(SSLContext context, int port, final boolean remote) throws IOException {
        final SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getByName(standIn.host));
        server.setNeedClientAuth(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final SSLSocket socket = (SSLSocket) server.accept();
                        clients.add(socket);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket, remote);
                            }
                        }, "AndroidTv client").start();
                    } catch (IOException closed) {
                        // stop() closed the port
                    }
                }
            }
        }, "AndroidTv " + port).start();
        return server;
    }

    private void serve(SSLSocket socket, boolean remote) {
        try {
            socket.startHandshake();
            X509Certificate client = (X509Certificate) socket.getSession().getPeerCertificates()[0];
            if (remote) {
                remote(socket, client);
            } else {
                pair(socket, client);
            }
        } catch (Exception gone) {
            // the client closed the link
        } finally {
            close(socket);
            clients.remove(socket);
        }
    }

    /** PairingRequest, Options, Configuration (the TV then shows its code), Secret. */
    private void pair(SSLSocket socket, X509Certificate client) throws Exception {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        expect(in, 10);
        write(out, outer(STATUS_OK, field(11, field(1, friendlyName().getBytes("UTF-8")))));
        expect(in, 20);
        byte[] hexadecimal6 = concat(field(1, 3), field(2, 6));
        write(out, outer(STATUS_OK, field(20, concat(field(1, hexadecimal6), field(3, 1)))));
        expect(in, 30);

        byte[] nonce = new byte[2];
        random.nextBytes(nonce);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (RSAPublicKey key : new RSAPublicKey[] { (RSAPublicKey) client.getPublicKey(), (RSAPublicKey) certificate.getPublicKey() }) {
            digest.update(unsigned(key.getModulus()));
            digest.update(unsigned(key.getPublicExponent()));
        }
        digest.update(nonce);
        byte[] secret = digest.digest();
        code = String.format("%02X%02X%02X", secret[0], nonce[0], nonce[1]);
        standIn.print("Android TV code: " + code);
        write(out, outer(STATUS_OK, field(31, new byte[0])));

        byte[] sent = (byte[]) parse(expect(in, 40)).get(1);
        if (!Arrays.equals(secret, sent)) {
            standIn.print("Android TV refused a wrong secret");
            write(out, outer(STATUS_BAD_SECRET, new byte[0]));
            return;
        }
        trusted.add(Base64.getEncoder().encodeToString(client.getEncoded()));
        standIn.print("Android TV paired");
        write(out, outer(STATUS_OK, field(41, field(1, secret))));
    }

    /** RemoteConfigure, RemoteSetActive, then pings every 5 s (an unanswered ping drops the link) and key injection. */
    private void remote(final SSLSocket socket, X509Certificate client) throws Exception {
        if (!trusted.contains(Base64.getEncoder().encodeToString(client.getEncoded()))) {
            standIn.print("Android TV refused an unpaired client");
            return;
        }
        InputStream in = socket.getInputStream();
        final OutputStream out = socket.getOutputStream();
        byte[] deviceInfo = concat(field(1, modelName().getBytes("UTF-8")), field(2, manufacturer().getBytes("UTF-8")));
        write(out, field(1, concat(field(1, 622), field(2, deviceInfo))));
        final AtomicLong pending = new AtomicLong();
        ScheduledFuture<?> pings = null;
        try {
            while (true) {
                // Only messages holding field 1, 2, 9 or 10 are acted on; any other is read and
                // dropped with no reply, whereas a real TV handles more of the protocol's
                // messages.
                Map<Integer, Object> message = parse(readMessage(in));
                if (message.containsKey(1)) {
                    write(out, field(2, new byte[0]));
                } else if (message.containsKey(2) && pings == null) {
                    standIn.print("Android TV remote active");
                    pings = pinger.scheduleAtFixedRate(new Runnable() {
                        long next;

                        @Override
                        public void run() {
                            try {
                                if (pending.get() != 0) {
                                    standIn.print("Android TV ping " + pending.get() + " unanswered");
                                    close(socket);
                                    return;
                                }
                                pending.set(++next);
                                write(out, field(8, field(1, next)));
                            } catch (IOException gone) {
                                close(socket);
                            }
                        }
                    }, 0, 5, TimeUnit.SECONDS);
                } else if (message.containsKey(9)) {
                    pending.compareAndSet((Long) parse((byte[]) message.get(9)).get(1), 0);
                } else if (message.containsKey(10)) {
                    // Key presses are only printed, while a real TV carries them out.
                    standIn.print("Android TV key " + parse((byte[]) message.get(10)).get(1));
                }
            }
        } finally {
            if (pings != null) {
                pings.cancel(false);
            }
        }
    }

    /** Reads a pairing message with status 200 holding the given field, and returns that field. */
    private static byte[] expect(InputStream in, int number) throws IOException {
        Map<Integer, Object> message = parse(readMessage(in));
        if (!Long.valueOf(STATUS_OK).equals(message.get(2)) || !message.containsKey(number)) {
            throw new IOException("Unexpected pairing message " + message.keySet());
        }
        return (byte[]) message.get(number);
    }

    private static byte[] outer(int status, byte[] payload) {
        return concat(field(1, 2), field(2, status), payload);
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static void write(OutputStream out, byte[] message) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarint(frame, message.length);
        frame.write(message, 0, message.length);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static byte[] readMessage(InputStream in) throws IOException {
        byte[] message = new byte[(int) readVarint(in)];
        new DataInputStream(in).readFully(message);
        return message;
    }

    private static byte[] field(int number, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, (long) number << 3);
        writeVarint(out, value);
        return out.toByteArray();
    }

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

    /** Top-level fields: varints as Long, length-delimited fields as byte[]. */
    private static Map<Integer, Object> parse(byte[] message) throws IOException {
        Map<Integer, Object> fields = new HashMap<>();
        InputStream in = new ByteArrayInputStream(message);
        while (in.available() > 0) {
            long key = readVarint(in);
            if ((key & 7) == 0) {
                fields.put((int) (key >>> 3), readVarint(in));
            } else if ((key & 7) == 2) {
                byte[] value = new byte[(int) readVarint(in)];
                new DataInputStream(in).readFully(value);
                fields.put((int) (key >>> 3), value);
            } else {
                throw new IOException("Unsupported wire type " + (key & 7));
            }
        }
        return fields;
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static long readVarint(InputStream in) throws IOException {
        long value = 0;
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

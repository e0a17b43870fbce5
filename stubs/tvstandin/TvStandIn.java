// TV stand-in (the TVs are devices, not rebuilt): one program that plays the TVs on this machine.
// It answers discovery and each kind's ports, keeps the state a command changes and prints every
// command it receives. Run: mvn -q compile exec:java -Dexec.mainClass=tvstandin.TvStandIn -Dexec.classpathScope=compile -Dexec.args="WebOsTv RokuTv"
package tvstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class TvStandIn {

    /** Every line the stand-in printed, in order: what the TVs received. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final String host;
    public final List<Tv> tvs = new CopyOnWriteArrayList<>();
    /** The port SSDP searches are answered on (0 when the stand-in answers no discovery). */
    public final int ssdpPort;
    private MulticastSocket ssdp;
    private HttpServer descriptions;
    private JmDNS jmdns;

    /** A stand-in that answers no discovery: tests hand its TVs to the app themselves. */
    public TvStandIn(String host) {
        this.host = host;
        this.ssdpPort = 0;
    }

    /**
     * A stand-in that answers discovery: SSDP searches on ssdpAddress ("0.0.0.0:1900" joins the SSDP
     * group on the interface of host; "127.0.0.1:0" takes any free port), device descriptions over
     * HTTP on host, and mDNS on the interface of host.
     */
    public TvStandIn(String host, String ssdpAddress) throws IOException {
        this.host = host;
        String[] address = ssdpAddress.split(":");
        ssdp = new MulticastSocket(new InetSocketAddress(address[0], Integer.parseInt(address[1])));
        if (ssdp.getLocalAddress().isAnyLocalAddress()) {
            ssdp.joinGroup(new InetSocketAddress("239.255.255.250", 0), NetworkInterface.getByInetAddress(InetAddress.getByName(host)));
        }
        ssdpPort = ssdp.getLocalPort();
        descriptions = HttpServer.create(new InetSocketAddress(host, 0), 0);
        descriptions.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                describe(exchange);
            }
        });
        descriptions.start();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                answerSearches();
            }
        }, "SSDP");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        TvStandIn standIn = new TvStandIn(System.getProperty("tv.host", "127.0.0.1"), System.getProperty("ssdp.address", "0.0.0.0:1900"));
        for (String kind : args) {
            standIn.start(kind);
        }
        standIn.print("TV stand-in ready on " + standIn.host + ", SSDP on port " + standIn.ssdpPort);
    }

    /** Starts one TV of the kind named by its class in this package, e.g. "RokuTv". */
    public Tv start(String kind) throws Exception {
        return start((Tv) Class.forName("tvstandin." + kind).getConstructor(TvStandIn.class).newInstance(this));
    }

    /** Starts the TV and, when the stand-in answers discovery, registers it over mDNS if it is found that way. */
    public Tv start(Tv tv) throws Exception {
        tv.start();
        tvs.add(tv);
        if (ssdp != null && tv.mdnsType() != null) {
            if (jmdns == null) {
                jmdns = JmDNS.create(InetAddress.getByName(host));
            }
            jmdns.registerService(ServiceInfo.create(tv.mdnsType(), tv.friendlyName(), tv.port(),
                    0, 0, Collections.singletonMap("md", tv.modelName())));
            print("mDNS: " + tv.friendlyName() + " registered as " + tv.mdnsType());
        }
        return tv;
    }

    private static String kind(Tv tv) {
        return tv.getClass().getSimpleName();
    }

    private void answerSearches() {
        while (true) {
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            try {
                ssdp.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                if (!search.startsWith("M-SEARCH")) {
                    continue;
                }
                String st = "";
                for (String line : search.split("\r\n")) {
                    if (line.toUpperCase().startsWith("ST:")) {
                        st = line.substring(3).trim();
                    }
                }
                print("SSDP: M-SEARCH " + st + " from " + packet.getSocketAddress());
                for (Tv tv : tvs) {
                    if (tv.searchTarget() != null && (st.equals("ssdp:all") || st.equals(tv.searchTarget()))) {
                        byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                                + "LOCATION: http://" + host + ":" + descriptions.getAddress().getPort() + "/" + kind(tv) + ".xml\r\n"
                                + "SERVER: TvStandIn UPnP/1.0\r\nST: " + tv.searchTarget() + "\r\n"
                                + "USN: " + udn(tv) + "::" + tv.searchTarget() + "\r\n\r\n").getBytes("UTF-8");
                        ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    private static String udn(Tv tv) throws IOException {
        return "uuid:" + UUID.nameUUIDFromBytes(kind(tv).getBytes("UTF-8"));
    }

    /** The UPnP device description of one TV; URLBase names the port of its protocol. */
    private void describe(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        print("HTTP: GET " + path);
        byte[] body = new byte[0];
        int status = 404;
        for (Tv tv : tvs) {
            if (path.equals("/" + kind(tv) + ".xml")) {
                status = 200;
                body = ("<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                        + "<URLBase>http://" + host + ":" + tv.port() + "/</URLBase>\n<device>\n"
                        + "<friendlyName>" + tv.friendlyName() + "</friendlyName>\n"
                        + "<manufacturer>" + tv.manufacturer() + "</manufacturer>\n"
                        + "<modelName>" + tv.modelName() + "</modelName>\n"
                        + "<UDN>" + udn(tv) + "</UDN>\n</device>\n</root>\n").getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void print(String line) {
        System.out.println(line);
        received.add(line);
    }

    public void stop() {
        for (Tv tv : tvs) {
            tv.stop();
        }
        if (ssdp != null) {
            ssdp.close();
            descriptions.stop(0);
        }
        if (jmdns != null) {
            try {
                jmdns.close();
            } catch (IOException e) {
                print("mDNS: " + e);
            }
        }
    }
}

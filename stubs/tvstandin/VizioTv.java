// TV stand-in: a Vizio SmartCast TV answering its REST API over HTTPS (self-signed) on port 7345: PIN pairing and key commands.
package tvstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Serves a JSON REST API over self-signed HTTPS. A pairing start issues a four-digit PIN and a
 * request token, and a pair call that echoes both gets back an auth token. Only requests that
 * carry a known token in the AUTH header reach key commands and the power state. Just one PIN and
 * token are held at a time, so a second pairing start replaces the first.
 */
public class VizioTv extends Tv {

    /** The PIN the screen shows for the pairing under way (null before any). */
    public volatile String pin;
    public volatile boolean powerOn = true;
    public volatile int volume = 20;

    private final SecureRandom random = new SecureRandom();
    private final Set<String> authTokens = ConcurrentHashMap.newKeySet();
    private int pairingRequestToken;
    private HttpsServer server;

    public VizioTv(TvStandIn standIn) {
        super(standIn);
    }

    @Override
    public void start() throws Exception {
        SSLContext ssl = selfSignedTls(friendlyName(), null);

        server = HttpsServer.create(new InetSocketAddress(standIn.host, port()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    @Override
    public void stop() {
        server.stop(0);
    }

    @Override
    public int port() {
        return 7345;
    }

    @Override
    public String searchTarget() {
        return "urn:dial-multiscreen-org:service:dial:1";
    }

    @Override
    public String mdnsType() {
        return "_viziocast._tcp.local.";
    }

    @Override
    public String modelName() {
        return "V505-J09";
    }

    @Override
    public String manufacturer() {
        return "VIZIO";
    }

    /** The value of a top-level field of a flat JSON body, as written (quotes dropped); "" when absent. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody(); Scanner scanner = new Scanner(in, "UTF-8")) {
            body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("AUTH");
        String result = "SUCCESS";
        String item = "";
        if (method.equals("PUT") && path.equals("/pairing/start")) {
            pin = String.format("%04d", random.nextInt(10000));
            pairingRequestToken = random.nextInt(1000000);
            standIn.print("Vizio PIN: " + pin);
            item = ",\"ITEM\":{\"PAIRING_REQ_TOKEN\":" + pairingRequestToken + ",\"CHALLENGE_TYPE\":1}";
        } else if (method.equals("PUT") && path.equals("/pairing/pair")) {
            if (pin != null && field(body, "RESPONSE_VALUE").equals(pin)
                    && field(body, "PAIRING_REQ_TOKEN").equals(String.valueOf(pairingRequestToken))) {
                String token = "Z" + UUID.randomUUID().toString().replace("-", "").substring(0, 9);
                authTokens.add(token);
                standIn.print("Vizio paired " + field(body, "DEVICE_ID"));
                item = ",\"ITEM\":{\"AUTH_TOKEN\":\"" + token + "\"}";
            } else {
                result = "CHALLENGE_INCORRECT";
                standIn.print("Vizio pairing refused: PIN " + field(body, "RESPONSE_VALUE"));
            }
        } else if (auth == null || !authTokens.contains(auth)) {
            result = "BLOCKED";
            standIn.print("Vizio refused " + method + " " + path + ": not paired");
        } else if (method.equals("PUT") && path.equals("/key_command/")) {
            Matcher key = Pattern.compile("\\{[^{}]*\\}").matcher(body);
            while (key.find()) {
                int codeset = Integer.parseInt(field(key.group(), "CODESET"));
                int code = Integer.parseInt(field(key.group(), "CODE"));
                if (codeset == 5 && code <= 1) {
                    volume = Math.max(0, Math.min(100, volume + (code == 1 ? 1 : -1)));
                } else if (codeset == 11) {
                    powerOn = code == 2 ? !powerOn : code == 1;
                }
                standIn.print("Vizio key " + codeset + "/" + code);
            }
        } else if (method.equals("GET") && path.equals("/state/device/power_mode")) {
            item = ",\"ITEMS\":[{\"CNAME\":\"power_mode\",\"TYPE\":\"T_VALUE_V1\",\"NAME\":\"Power Mode\",\"VALUE\":" + (powerOn ? 1 : 0) + "}]";
        } else {
            result = "URI_NOT_FOUND";
            standIn.print("Vizio unknown " + method + " " + path);
        }
        byte[] bytes = ("{\"STATUS\":{\"RESULT\":\"" + result + "\",\"DETAIL\":\"" + result + "\"}" + item + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

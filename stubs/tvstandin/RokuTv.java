// TV stand-in: a Roku player answering External Control Protocol (ECP) requests over HTTP on port 8060.
package tvstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RokuTv extends Tv {

    /** The channels installed on this player: id to name. */
    private final Map<String, String> channels = new LinkedHashMap<>();
    /** The channel on screen; null on the home screen. */
    private String currentApp;
    private HttpServer server;

    /**
     * A real player lists the channels its user installed; these four are fixed.
     */
    public RokuTv(TvStandIn standIn) {
        super(standIn);
        channels.put("12", "Netflix");
        channels.put("837", "YouTube");
        channels.put("2285", "Hulu");
        channels.put("13", "Prime Video");
    }

    @Override
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(standIn.host, port()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @Override
    public void stop() {
        server.stop(0);
    }

    @Override
    public int port() {
        return 8060;
    }

    @Override
    public String searchTarget() {
        return "roku:ecp";
    }

    @Override
    public String modelName() {
        return "Roku Ultra";
    }

    @Override
    public String manufacturer() {
        return "Roku";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String where = exchange.getRequestURI().getPath();
        String[] path = where.split("/");
        String query = exchange.getRequestURI().getRawQuery();
        String command = path.length > 1 ? path[1] : "";
        String argument = path.length > 2 ? path[2] : "";
        String body = "";
        int status = 200;
        if (method.equals("POST") && (command.equals("keypress") || command.equals("keydown") || command.equals("keyup"))) {
            standIn.print("Roku " + command + " " + argument);
        } else if (method.equals("POST") && command.equals("launch")) {
            currentApp = argument;
            standIn.print("Roku launch " + argument + (query == null ? "" : " " + query));
        } else if (method.equals("GET") && where.equals("/query/apps")) {
            StringBuilder apps = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
            for (Map.Entry<String, String> channel : channels.entrySet()) {
                apps.append("  <app id=\"").append(channel.getKey()).append("\" type=\"appl\" version=\"1.0.0\">")
                        .append(channel.getValue()).append("</app>\n");
            }
            body = apps.append("</apps>\n").toString();
            standIn.print("Roku query apps");
        } else if (method.equals("GET") && where.equals("/query/device-info")) {
            // A real device-info answer carries many more elements; this one holds only the
            // vendor, model and friendly name.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n"
                    + "  <vendor-name>" + manufacturer() + "</vendor-name>\n"
                    + "  <model-name>" + modelName() + "</model-name>\n"
                    + "  <friendly-device-name>" + friendlyName() + "</friendly-device-name>\n"
                    + "</device-info>\n";
            standIn.print("Roku query device-info");
        } else if (method.equals("GET") && where.equals("/query/active-app")) {
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<active-app>"
                    + (currentApp == null ? "<app>Roku</app>"
                    : "<app id=\"" + currentApp + "\">" + channels.getOrDefault(currentApp, currentApp) + "</app>")
                    + "</active-app>\n";
            standIn.print("Roku query active-app");
        } else {
            status = 404;
            standIn.print("Roku unknown " + method + " " + exchange.getRequestURI());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

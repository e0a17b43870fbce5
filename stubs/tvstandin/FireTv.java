// TV stand-in: a Fire TV answering ADB over TCP on port 5555 (the device side of the ADB wire protocol) and running its shell commands.
package tvstandin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class FireTv extends Tv {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;

    /** The third-party packages installed, as "pm list packages -3" lists them. */
    public final List<String> packages = new CopyOnWriteArrayList<>(Arrays.asList("com.netflix.ninja"));
    /** What the last "am start" opened. */
    public volatile String currentApp = "com.amazon.tv.launcher";

    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public FireTv(TvStandIn standIn) {
        super(standIn);
    }

    @Override
    public int port() {
        return 5555;
    }

    @Override
    public String searchTarget() {
        return "urn:dial-multiscreen-org:service:dial:1";
    }

    @Override
    public String manufacturer() {
        return "Amazon";
    }

    @Override
    public String modelName() {
        return "AFTMM";
    }

    @Override
    public void start() throws Exception {
        server = new ServerSocket(port(), 50, InetAddress.getByName(standIn.host));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        clients.add(socket);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }).start();
    }

    @Override
    public void stop() {
        try {
            server.close();
            for (Socket socket : clients) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One ADB connection: asks for the key, accepts any public key, then runs each opened "shell:" service. */
    private void serve(Socket socket) {
        byte[] token = new byte[20];
        new Random().nextBytes(token);
        int nextId = 1;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                ByteBuffer header = ByteBuffer.wrap(new byte[24]).order(ByteOrder.LITTLE_ENDIAN);
                in.readFully(header.array());
                int command = header.getInt(), arg0 = header.getInt();
                header.getInt();
                byte[] payload = new byte[header.getInt()];
                in.readFully(payload);
                // A real Fire TV that already knows the client's key checks the signature in AUTH
                // type 2 and connects; here every signature is treated as unknown, so each client
                // has to send its public key.
                if (command == CNXN || (command == AUTH && arg0 == 2)) {
                    // A signature of a key the TV does not know yet: ask again, so the client sends its public key.
                    send(out, AUTH, 1, 0, token);
                } else if (command == AUTH && arg0 == 3) {
                    standIn.print("Fire TV allowed USB debugging for the key it was sent");
                    send(out, CNXN, 0x01000000, 1024 * 1024, "device::ro.product.model=AFTMM;features=cmd".getBytes(StandardCharsets.UTF_8));
                } else if (command == OPEN) {
                    int id = nextId++;
                    String service = new String(payload, StandardCharsets.UTF_8).replace("\0", "");
                    send(out, OKAY, id, arg0, new byte[0]);
                    byte[] output = shell(service.substring(service.indexOf(':') + 1)).getBytes(StandardCharsets.UTF_8);
                    if (output.length > 0) {
                        send(out, WRTE, id, arg0, output);
                    }
                    send(out, CLSE, id, arg0, new byte[0]);
                }
                // OKAY and CLSE from the client need no answer.
            }
        } catch (IOException e) {
            // the client or stop() closed the connection
        }
    }

    private String shell(String command) {
        if (command.startsWith("input keyevent ")) {
            standIn.print("Fire TV keyevent " + command.substring("input keyevent ".length()));
            return "";
        }
        if (command.equals("pm list packages -3")) {
            standIn.print("Fire TV " + command);
            StringBuilder lines = new StringBuilder();
            for (String name : packages) {
                lines.append("package:").append(name).append('\n');
            }
            return lines.toString();
        }
        if (command.startsWith("am start ")) {
            currentApp = command.substring(command.lastIndexOf(' ') + 1);
            standIn.print("Fire TV " + command);
            return "Starting: Intent { " + currentApp + " }\n";
        }
        // A real shell runs any command; here every command not matched above is only printed and
        // gives empty output.
        standIn.print("Fire TV shell: " + command);
        return "";
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
        int checksum = 0;
        for (byte b : payload) {
            checksum += b & 0xff;
        }
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(checksum).putInt(~command);
        out.write(header.array());
        out.write(payload);
        out.flush();
    }
}

// Replacement for Connect SDK (not served on Maven Central): finds TVs on the network and reports them to its listeners.
package com.connectsdk.discovery;

import android.content.Context;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.AndroidTVService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.FireTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.SamsungTVService;
import com.connectsdk.service.VizioService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.xml.parsers.DocumentBuilderFactory;

public class DiscoveryManager {

    public enum PairingLevel {
        OFF, ON
    }

    private static final String TAG = "DiscoveryManager";
    private static final String DIAL = "urn:dial-multiscreen-org:service:dial:1";
    private static final String[] SEARCH_TARGETS = {"urn:lge-com:service:webos-second-screen:1", "roku:ecp",
            "urn:samsung.com:device:RemoteControlReceiver:1", DIAL};
    private static final String ANDROID_TV_2 = "_androidtvremote2._tcp.local.";

    private static DiscoveryManager instance;

    private final Context context;
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
    private final Map<String, Class<? extends DeviceService>> serviceClasses = new HashMap<>();
    /** The TVs found, by the UDN of their description (or mDNS name): several TVs may share one address. */
    private final Map<String, ConnectableDevice> tvs = new HashMap<>();
    private JmDNS jmdns;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** Starts anew, as each screen that lists TVs calls it. */
    public static synchronized void init(Context context) {
        instance = new DiscoveryManager(context.getApplicationContext());
    }

    /**
     * Before init has been called, this stub returns null, unlike Connect SDK, which throws an
     * Error asking for DiscoveryManager.init(Context) first.
     */
    public static synchronized DiscoveryManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void registerDefaultDeviceTypes() {
        serviceClasses.put("webOS TV", WebOSTVService.class);
        serviceClasses.put("Roku", RokuService.class);
        serviceClasses.put("SamsungTV", SamsungTVService.class);
        serviceClasses.put("FireTV", FireTVService.class);
        serviceClasses.put("Vizio", VizioService.class);
        serviceClasses.put("AndroidTV2", AndroidTVService.class);
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    /** A new listener first hears about every device found so far. */
    public void addListener(DiscoveryManagerListener listener) {
        for (ConnectableDevice device : getAllDevices().values()) {
            listener.onDeviceAdded(this, device);
        }
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        synchronized (devices) {
            return new LinkedHashMap<>(devices);
        }
    }

    /**
     * Searches in the background: SSDP M-SEARCH for each known search target to the search address
     * (setting "discovery_address" of "remote_prefs": the SSDP group, or this machine's stand-in as
     * "127.0.0.1:port"), and mDNS for Android TV on the interface of that address.
     */
    public void start() {
        final String[] address = context.getSharedPreferences("remote_prefs", Context.MODE_PRIVATE)
                .getString("discovery_address", System.getProperty("discovery.address", "239.255.255.250:1900")).split(":");
        // Unlike Connect SDK, whose discovery providers search again on a timer until stopped,
        // this stub makes a single pass. Each M-SEARCH is sent once, and the search ends after 5
        // seconds with no answer. mDNS browsing starts only once per instance, since browseMdns
        // returns early when jmdns is already set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress host = InetAddress.getByName(address[0]);
                    browseMdns(host);
                    search(host, Integer.parseInt(address[1]));
                } catch (Exception e) {
                    Log.w(TAG, "discovery failed", e);
                }
            }
        }, TAG).start();
    }

    private void search(InetAddress host, int port) throws Exception {
        try (MulticastSocket socket = new MulticastSocket()) {
            for (String st : SEARCH_TARGETS) {
                byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host.getHostAddress() + ":" + port
                        + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + st + "\r\n\r\n").getBytes("UTF-8");
                socket.send(new DatagramPacket(request, request.length, host, port));
            }
            socket.setSoTimeout(5000);
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                for (String line : new String(packet.getData(), 0, packet.getLength(), "UTF-8").split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
                    }
                }
                try {
                    answered(packet.getAddress().getHostAddress(), headers.get("ST"), headers.get("LOCATION"));
                } catch (Exception e) {
                    Log.w(TAG, "no description at " + headers.get("LOCATION"), e);
                }
            }
        }
    }

    /** Reads the device description of an SSDP answer and adds the service its search target names. */
    private void answered(String ip, String st, String location) throws Exception {
        Document description;
        try (InputStream in = new URL(location).openStream()) {
            description = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        String manufacturer = text(description, "manufacturer");
        String serviceId = null;
        if ("urn:lge-com:service:webos-second-screen:1".equals(st)) {
            serviceId = "webOS TV";
        } else if ("roku:ecp".equals(st)) {
            serviceId = "Roku";
        } else if ("urn:samsung.com:device:RemoteControlReceiver:1".equals(st)) {
            serviceId = "SamsungTV";
        } else if (DIAL.equals(st) && "Amazon".equals(manufacturer)) {
            serviceId = "FireTV";
        } else if (DIAL.equals(st) && "VIZIO".equals(manufacturer)) {
            serviceId = "Vizio";
        }
        if (serviceId == null) {
            return;
        }
        String udn = text(description, "UDN");
        ServiceDescription service = new ServiceDescription(serviceId, udn, ip);
        // The port of the TV's protocol: its URLBase where the description gives one, else the LOCATION's.
        String base = text(description, "URLBase");
        service.setPort(new URL(base != null ? base : location).getPort());
        service.setFriendlyName(text(description, "friendlyName"));
        service.setModelName(text(description, "modelName"));
        service.setModelNumber(text(description, "modelNumber"));
        addService(udn, service);
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private void browseMdns(InetAddress host) throws Exception {
        if (jmdns != null) {
            return;
        }
        jmdns = host.isMulticastAddress() ? JmDNS.create() : JmDNS.create(host);
        jmdns.addServiceListener(ANDROID_TV_2, new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                event.getDNS().requestServiceInfo(event.getType(), event.getName());
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                ServiceInfo info = event.getInfo();
                if (info.getInet4Addresses().length == 0) {
                    return;
                }
                ServiceDescription service = new ServiceDescription("AndroidTV2", info.getKey(), info.getInet4Addresses()[0].getHostAddress());
                service.setPort(info.getPort());
                service.setFriendlyName(info.getName());
                service.setModelName(info.getPropertyString("md"));
                addService(info.getQualifiedName(), service);
            }
        });
    }

    /** One ConnectableDevice per TV; each new service of it is reported through handleDeviceAdd. */
    private void addService(String tvKey, ServiceDescription description) {
        Class<? extends DeviceService> serviceClass = serviceClasses.get(description.getServiceID());
        if (serviceClass == null) {
            return;
        }
        ConnectableDevice device;
        synchronized (tvs) {
            device = tvs.get(tvKey);
            if (device == null) {
                device = new ConnectableDevice(description);
                tvs.put(tvKey, device);
            } else if (device.getServiceByName(description.getServiceID()) != null) {
                return;
            }
            try {
                device.addService(serviceClass.getConstructor(ServiceDescription.class, ServiceConfig.class)
                        .newInstance(description, new ServiceConfig(description)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        handleDeviceAdd(device);
    }

    public void handleDeviceAdd(ConnectableDevice device) {
        boolean known;
        synchronized (devices) {
            known = devices.put(device.getId(), device) != null;
        }
        for (DiscoveryManagerListener listener : listeners) {
            if (known) {
                listener.onDeviceUpdated(this, device);
            } else {
                listener.onDeviceAdded(this, device);
            }
        }
    }
}

// Replacement for nsdhelper (not served on Maven Central): DNS-SD browsing and registration, handed on to JmDNS.
package com.nsdhelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class NsdHelper {
    private static final String TAG = "NsdHelper";

    private final Context context;
    private final NsdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    private JmDNS jmdns;
    /** What startDiscovery browses, for stopDiscovery. */
    private String browsedType;
    private ServiceListener browseListener;
    /** Names already reported resolved: JmDNS resolves a service again as more of its records come in. */
    private final Set<String> resolved = Collections.synchronizedSet(new HashSet<String>());
    private boolean logEnabled;
    private boolean autoResolveEnabled = true;
    private int discoveryTimeout = 15;

    public NsdHelper(Context context, NsdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setAutoResolveEnabled(boolean autoResolveEnabled) {
        this.autoResolveEnabled = autoResolveEnabled;
    }

    public void setDiscoveryTimeout(int seconds) {
        this.discoveryTimeout = seconds;
    }

    private JmDNS jmdns() throws IOException {
        if (jmdns == null) {
            // On the interface of the app's search address (setting "discovery_address"), unless that is a multicast group.
            InetAddress address = InetAddress.getByName(context.getSharedPreferences("remote_prefs", Context.MODE_PRIVATE)
                    .getString("discovery_address", System.getProperty("discovery.address", "239.255.255.250:1900")).split(":")[0]);
            jmdns = address.isMulticastAddress() ? JmDNS.create() : JmDNS.create(address);
        }
        return jmdns;
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }

    private void reportError(final Exception e, final String source) {
        log(source + " failed: " + e);
        post(new Runnable() {
            @Override
            public void run() {
                // The error code passed on is always 0 here, while the nsdhelper library reports
                // the failure code Android's NsdManager gives.
                listener.onNsdError(String.valueOf(e.getMessage()), 0, source);
            }
        });
    }

    /** JmDNS wants the domain spelled out: "_http._tcp." becomes "_http._tcp.local.". */
    private static String fullType(String type) {
        return type.endsWith(".local.") ? type : type + (type.endsWith(".") ? "" : ".") + "local.";
    }

    public void registerService(final String name, final String type) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerSocket socket = new ServerSocket(0);
                    int port = socket.getLocalPort();
                    socket.close();
                    ServiceInfo info = ServiceInfo.create(fullType(type), name, port, "");
                    jmdns().registerService(info);
                    log("registered " + info.getName() + " on port " + port);
                    final NsdService service = new NsdService(info.getName(), type, null, null);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNsdRegistered(service);
                        }
                    });
                } catch (IOException e) {
                    reportError(e, "registerService");
                }
            }
        });
    }

    public void startDiscovery(final String type) {
        final String fullType = fullType(type);
        final ServiceListener serviceListener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                log("found " + event.getName());
                final NsdService service = new NsdService(event.getName(), type, null, null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNsdServiceFound(service);
                    }
                });
                if (autoResolveEnabled) {
                    event.getDNS().requestServiceInfo(event.getType(), event.getName());
                }
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                log("lost " + event.getName());
                resolved.remove(event.getName());
                final NsdService service = new NsdService(event.getName(), type, null, null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNsdServiceLost(service);
                    }
                });
            }

            // The type of a resolved service is given as Android's NsdManager gives it, e.g. "._viziocast._tcp".
            @Override
            public void serviceResolved(ServiceEvent event) {
                if (!autoResolveEnabled || !resolved.add(event.getName())) {
                    return;
                }
                ServiceInfo info = event.getInfo();
                InetAddress[] addresses = info.getInet4Addresses().length > 0 ? info.getInet4Addresses() : info.getInetAddresses();
                String ip = addresses.length > 0 ? addresses[0].getHostAddress() : null;
                log("resolved " + event.getName() + " at " + ip + ":" + info.getPort());
                final NsdService service = new NsdService(info.getName(), "." + fullType.substring(0, fullType.length() - ".local.".length()), ip, info.getServer());
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNsdServiceResolved(service);
                    }
                });
            }
        };
        browsedType = fullType;
        browseListener = serviceListener;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    jmdns().addServiceListener(fullType, serviceListener);
                    log("browsing " + fullType);
                } catch (IOException e) {
                    reportError(e, "startDiscovery");
                }
            }
        });
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                if (jmdns != null) {
                    jmdns.removeServiceListener(fullType, serviceListener);
                }
                log("discovery finished");
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNsdDiscoveryFinished();
                    }
                });
            }
        }, discoveryTimeout, TimeUnit.SECONDS);
    }

    public void stopDiscovery() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (jmdns != null && browseListener != null) {
                    jmdns.removeServiceListener(browsedType, browseListener);
                }
            }
        });
    }

    public void unregisterService() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (jmdns != null) {
                    jmdns.unregisterAllServices();
                }
            }
        });
    }
}

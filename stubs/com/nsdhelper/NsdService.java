// Replacement for nsdhelper (not served on Maven Central): one found, resolved or registered network service.
package com.nsdhelper;

public class NsdService {
    private final String name;
    private final String type;
    private final String hostIp;
    private final String hostName;

    public NsdService(String name, String type, String hostIp, String hostName) {
        this.name = name;
        this.type = type;
        this.hostIp = hostIp;
        this.hostName = hostName;
    }

    public String getName() { return name; }
    public String getType() { return type; }
    public String getHostIp() { return hostIp; }
    public String getHostName() { return hostName; }
}

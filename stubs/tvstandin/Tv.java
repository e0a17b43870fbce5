// TV stand-in: one TV of a kind; each kind opens the ports its protocol uses and says how it is found.
package tvstandin;

public abstract class Tv {

    protected final TvStandIn standIn;

    protected Tv(TvStandIn standIn) {
        this.standIn = standIn;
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

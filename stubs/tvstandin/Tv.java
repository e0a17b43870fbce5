// TV stand-in: one TV of a kind; each kind opens the ports its protocol uses.
package tvstandin;

public abstract class Tv {

    protected final TvStandIn standIn;

    protected Tv(TvStandIn standIn) {
        this.standIn = standIn;
    }

    /** Opens the TV's own ports. */
    public abstract void start() throws Exception;

    public abstract void stop();
}

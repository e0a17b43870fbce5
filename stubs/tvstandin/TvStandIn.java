// TV stand-in (the TVs are devices, not rebuilt): one program that plays the TVs on this machine.
// It answers discovery and each kind's ports, keeps the state a command changes and prints every
// command it receives. Run: mvn -q compile exec:java -Dexec.mainClass=tvstandin.TvStandIn -Dexec.args="WebOsTv RokuTv"
package tvstandin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvStandIn {

    /** Every line the stand-in printed, in order: what the TVs received. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final String host;
    public final List<Tv> tvs = new ArrayList<>();

    public TvStandIn(String host) {
        this.host = host;
    }

    public static void main(String[] args) throws Exception {
        TvStandIn standIn = new TvStandIn(System.getProperty("tv.host", "127.0.0.1"));
        for (String kind : args) {
            standIn.start(kind);
        }
        standIn.print("TV stand-in ready on " + standIn.host);
    }

    /** Starts one TV of the kind named by its class in this package, e.g. "RokuTv". */
    public Tv start(String kind) throws Exception {
        Tv tv = (Tv) Class.forName("tvstandin." + kind).getConstructor(TvStandIn.class).newInstance(this);
        tv.start();
        tvs.add(tv);
        return tv;
    }

    public void print(String line) {
        System.out.println(line);
        received.add(line);
    }

    public void stop() {
        for (Tv tv : tvs) {
            tv.stop();
        }
    }
}

package torvania;

import java.util.logging.Logger;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Util;
import torvania.cluster.Cluster;
import torvania.db.Peer;

/** Stands by while another transactor's heartbeat is fresh; then takes the heartbeat and answers its rev. */
public final class lifecycle$standby_loop extends AFunction {
    public Object invoke(Object args) {
        Cluster cluster = (Cluster) RT.get(args, Keyword.intern("cluster"));
        Object tick = RT.get(args, Keyword.intern("tick")), endpoint = RT.get(args, Keyword.intern("endpoint"));
        // Looked up through the var at each call, so a rebound pump applies from the next standby.
        IFn pump = (IFn) RT.var("torvania.lifecycle", "pump").getRawRoot();
        Logger.getLogger("torvania.lifecycle").info("Standing by to serve on " + endpoint);
        while (true) {
            Cluster.Pod hb = cluster.pod("heartbeat");
            // Take over only when there is no heartbeat or the current one is stale; its rev
            // guards the cas.
            if (hb == null || !Peer.fresh(hb.value)) {
                Object beat = pump.invoke(cluster, endpoint, tick, hb == null ? -1L : hb.rev);
                // nil means another transactor won the cas; sleep a tick and look again.
                if (beat != null)
                    return beat;
            }
            sleep(tick);
        }
    }

    /** Sleeps a tick; an interrupt ends the loop that sleeps. */
    static void sleep(Object tick) {
        try {
            Thread.sleep(((Number) tick).longValue());
        } catch (InterruptedException e) {
            // Rethrows the checked interrupt unwrapped, so the standby loop ends with it.
            throw Util.sneakyThrow(e);
        }
    }
}

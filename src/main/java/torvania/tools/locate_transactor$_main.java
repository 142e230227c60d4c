package torvania.tools;

import clojure.lang.AFunction;
import torvania.cluster.Cluster;
import torvania.db.Peer;

/** Prints host:port of the live transactor of the storage a database URI names, or that none is live. */
public final class locate_transactor$_main extends AFunction {
    public Object invoke(Object uri) {
        // A null endpoint means no transactor is live on that storage.
        String endpoint = Peer.transactorEndpoint(Cluster.open(Cluster.parseUri((String) uri)[1]));
        System.out.println(endpoint != null ? endpoint : "No transactor is live on this storage.");
        // Also returns the endpoint, so callers need not parse the printed output.
        return endpoint;
    }
}

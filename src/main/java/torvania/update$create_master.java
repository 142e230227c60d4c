/*
 * Builds a Master from keyword options :cluster, :host and :port.
 */
package torvania;

import static torvania.update.Database.kw;

import java.io.IOException;

import clojure.lang.IPersistentMap;
import clojure.lang.RestFn;
import clojure.lang.Util;
import torvania.cluster.Cluster;
import torvania.update.Database;
import torvania.update.Master;

/** (create-master :cluster system-cluster :host h :port p): the master, listening for peers on host:port. */
public final class update$create_master extends RestFn {
    /**
     * A required arity of 0 means every argument arrives in the rest seq as key/value pairs.
     */
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object args) {
        IPersistentMap o = Database.opts(args);
        try {
            // Any Number works as the port; a Long 4334 becomes the int 4334. A missing :port
            // fails on the cast to int.
            return new Master((Cluster) o.valAt(kw("cluster")), (String) o.valAt(kw("host")),
                ((Number) o.valAt(kw("port"))).intValue());
        } catch (IOException e) {
            // The checked IOException is rethrown as-is, because invoke cannot declare it.
            throw Util.sneakyThrow(e);
        }
    }
}

package torvania;

import static torvania.update.Database.kw;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import torvania.cluster.Cluster;
import torvania.db.Store;

/** writer-process :segment-log: moves the log tail into a new log segment. */
public final class update$fn__13392 extends AFunction {
    public Object invoke(Object item, Object args) {
        IPersistentMap o = (IPersistentMap) args;
        Store.segmentTail((Cluster) o.valAt(kw("cs")), ((Number) o.valAt(kw("block-threshold"))).intValue());
        // Segmenting rewrites the roots through Store, so the log atom is reread before the next
        // compare-and-set append.
        update$writer.reread(o);
        return null;
    }
}

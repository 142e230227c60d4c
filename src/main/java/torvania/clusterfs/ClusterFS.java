package torvania.clusterfs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.Tuple;
import torvania.cluster.Cluster;

/** The stored directory of a database's log: entries [first-t last-t segment-id] in t order. */
public final class ClusterFS implements Serializable {
    private static final long serialVersionUID = 1L;

    public final List<IPersistentVector> entries;

    public ClusterFS(List<IPersistentVector> entries) {
        // Held as a PersistentVector, which with relies on to append.
        this.entries = PersistentVector.create(entries);
    }

    public static ClusterFS read(Cluster c, String id) {
        // null when no directory is stored under id.
        return (ClusterFS) c.get(id);
    }

    public List<String> segmentIds() {
        List<String> ids = new ArrayList<>();
        for (IPersistentVector e : entries)
            ids.add((String) e.nth(2));
        return ids;
    }

    /** This directory with one more segment, holding transactions firstT to lastT. */
    public ClusterFS with(long firstT, long lastT, String segId) {
        // Appends at the end without checking t order, and stores nothing; the caller writes the
        // new directory.
        return new ClusterFS(((PersistentVector) entries).cons(Tuple.create(firstT, lastT, segId)));
    }
}

package torvania.index;

import java.io.Serializable;
import java.util.List;

import clojure.lang.PersistentVector;
import torvania.db.Datom;

/** A stored directory of an index tree: its leaf segments' ids and the first datom of each. */
public final class DirNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public final List<String> segIds;
    /** firstDatoms.get(i) is the first datom of segment segIds.get(i), so dir sorts can be checked. */
    public final List<Datom> firstDatoms;

    public DirNode(List<String> segIds, List<Datom> firstDatoms) {
        this.segIds = PersistentVector.create(segIds);
        // Both are copied into persistent vectors and stay aligned: one first datom per segment
        // id.
        this.firstDatoms = PersistentVector.create(firstDatoms);
    }
}

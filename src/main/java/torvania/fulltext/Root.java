package torvania.fulltext;

import java.io.Serializable;
import java.util.List;

import clojure.lang.PersistentVector;

/** The stored root of a fulltext index: ids of its segments, each a sorted vector of [token e a v tx]. */
public final class Root implements Serializable {
    private static final long serialVersionUID = 1L;

    public final List<String> segIds;

    public Root(List<String> segIds) {
        // Copied into a persistent vector, so later changes to the argument do not reach it.
        this.segIds = PersistentVector.create(segIds);
    }
}

package torvania.index;

import java.io.Serializable;
import java.util.List;

import clojure.lang.PersistentVector;

/** The stored root of one index tree: the ids of its DirNodes, in the tree's sort order. */
public final class RootNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public final List<String> dirIds;

    public RootNode(List<String> dirIds) {
        // Copied into a persistent vector, so later changes to the argument do not reach it.
        this.dirIds = PersistentVector.create(dirIds);
    }
}

/*
 * Collects a tree's node ids in post-order by recursing through subtrees, so a node's id comes
 * after all of its descendants' ids.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.backup.NodeId;
import torvania.backup.Support;

/** The ids of every node in the tree under node, children before their node. */
public final class backup$tree_node_ids extends AFunction {
    public Object invoke(Object node, Object idsToNodes) {
        List<Object> ids = new ArrayList<>();
        Object subtrees = Support.fn("subtrees").invoke(node, idsToNodes);
        // Nil subtrees marks a node whose children are all leaves, as a DirNode's are, so their
        // ids are added directly.
        if (subtrees != null)
            for (Object t : (Iterable<?>) subtrees)
                ids.addAll((List<?>) invoke(t, idsToNodes));
        else
            ids.addAll((Collection<?>) Support.core("vec").invoke(Support.fn("child-node-ids").invoke(node)));
        // Only NodeId nodes add their own id.
        if (node instanceof NodeId)
            ids.add(Support.fn("node-id").invoke(node));
        return PersistentVector.create(ids);
    }
}

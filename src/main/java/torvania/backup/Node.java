package torvania.backup;

/**
 * A stored node as the backup walk sees it: its id and the walker its value gives, or no walker when
 * a walk that allows missing values found none.
 */
public final class Node implements NodeId, TreeWalker {
    public final Object id, walker, idsToNodes;

    public Node(Object id, Object walker, Object idsToNodes) {
        this.id = id;
        this.walker = walker;
        this.idsToNodes = idsToNodes;
    }

    public Object node_id() {
        return id;
    }

    public Object child_node_ids() {
        // Without a walker this gives nil, which the walk treats as no children.
        return walker == null ? null : Support.fn("child-node-ids").invoke(walker);
    }

    public Object subtrees(Object idsToNodes) {
        // A nil idsToNodes argument falls back to the one this node was built with.
        return walker == null ? null : Support.fn("subtrees").invoke(walker, idsToNodes == null ? this.idsToNodes : idsToNodes);
    }
}

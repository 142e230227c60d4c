package torvania.backup;

/** Interface of the protocol torvania.backup/TreeWalker: a node that names the nodes it owns. */
public interface TreeWalker {
    /**
     * Ids of the nodes this node owns.
     */
    Object child_node_ids();

    Object subtrees(Object idsToNodes);
}

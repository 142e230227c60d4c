package torvania.backup;

/** Interface of the protocol torvania.backup/NodeId: a stored node that knows its storage id. */
public interface NodeId {
    /**
     * The id this node is stored under in a storage.
     */
    Object node_id();
}

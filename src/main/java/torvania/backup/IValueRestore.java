package torvania.backup;

/** Interface of the protocol torvania.backup/IValueRestore: copies a backup's segments into a database. */
public interface IValueRestore {
    Object restore_node(Object node);

    /**
     * Unlike backup_val, it takes no key function.
     */
    Object restore_val(Object k);
}

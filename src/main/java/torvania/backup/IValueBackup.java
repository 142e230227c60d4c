package torvania.backup;

/** Interface of the protocol torvania.backup/IValueBackup: copies a database's segments into a backup. */
public interface IValueBackup {
    Object backup_node(Object node);

    /**
     * backupK is the id-to-key function that backup-k-factory gives for the backup version.
     */
    Object backup_val(Object k, Object backupK);
}

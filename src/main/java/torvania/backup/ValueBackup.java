package torvania.backup;

import clojure.lang.RT;
import torvania.cluster.Cluster;

/** The IValueBackup of a backup job: copies a database cluster's values into backup storage. */
public final class ValueBackup extends Copier implements IValueBackup {
    public final Cluster from;
    public final Object to;

    public ValueBackup(Object args) {
        super(args);
        from = (Cluster) Support.get(args, "from-cluster");
        to = Support.get(args, "to-storage");
    }

    private boolean has(Object bk) {
        // The existence check is retried, so a transient storage failure does not count as absent.
        return RT.booleanCast(Support.retry(() -> Support.fn("exists?").invoke(to, bk)));
    }

    boolean held(Object id) {
        // held asks the backup storage under the backup key, not the source cluster.
        return has(backupK.invoke(id));
    }

    Object copy(Object id) {
        return Support.fn("backup-val").invoke(this, id, backupK.invoke(id));
    }

    public Object backup_node(Object node) {
        return walk(node);
    }

    public Object backup_val(Object k, Object bk) {
        // In a differential backup a key already in storage is counted as skipped and not
        // rewritten.
        if (differential && has(bk))
            return count("skipped");
        byte[] bytes = (byte[]) Support.retry(() -> from.getBytes((String) k));
        // A segment missing from the source fails the whole backup instead of leaving a gap in it.
        if (bytes == null)
            throw new IllegalStateException("Missing segment " + from.prefix() + k);
        // The bytes are read once before the retry, so a retried store resends the same bytes.
        Support.retry(() -> Support.fn("store").invoke(to, bk, bytes));
        return count("copied");
    }
}

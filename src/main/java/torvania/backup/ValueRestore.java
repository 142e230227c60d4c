/*
 * Copies a backup's values into a database cluster as the copy step of a Copier walk: restore_node
 * starts the walk, and copy sends each id through the restore-val var back to restore_val. When
 * differential, ids the cluster already holds are skipped; otherwise the backup object under
 * backupK of the id is read and written under the id. Every storage call goes through retry.
 */
package torvania.backup;

import torvania.cluster.Cluster;

/** The IValueRestore of a restore job: copies a backup's values into a database cluster. */
public final class ValueRestore extends Copier implements IValueRestore {
    public final Object from;
    public final Cluster to;

    public ValueRestore(Object args) {
        super(args);
        from = Support.get(args, "from-storage");
        to = (Cluster) Support.get(args, "to-cluster");
    }

    boolean held(Object id) {
        return (Boolean) Support.retry(() -> to.exists((String) id));
    }

    Object copy(Object id) {
        return Support.fn("restore-val").invoke(this, id);
    }

    public Object restore_node(Object node) {
        return walk(node);
    }

    public Object restore_val(Object k) {
        if (differential && held(k))
            return count("skipped");
        Object bk = backupK.invoke(k);
        byte[] bytes = (byte[]) Support.get(Support.retry(() -> Support.fn("retrieve").invoke(from, bk)), "v");
        // Storage such as S3Storage answers null for an absent key, and getting "v" from null
        // gives null, so a missing segment fails here with its backup key.
        if (bytes == null)
            throw new IllegalStateException("The backup lacks segment " + bk);
        Support.retry(() -> {
            to.putBytes((String) k, bytes);
            return null;
        });
        return count("copied");
    }
}

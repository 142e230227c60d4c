package torvania.backup;

import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/** The IValueRestore of a restore job: copies a backup's values into a database cluster. */
public final class ValueRestore extends Copier implements IValueRestore {
    public final Object from;
    public final Cluster to;

    public ValueRestore(Object args) {
        super(args, RT.get(args, Keyword.intern("backup-version"), RT.var("torvania.backup", "BACKUP_VERSION").getRawRoot()));
        from = Support.get(args, "from-storage");
        to = (Cluster) Support.get(args, "to-cluster");
    }

    boolean held(Object id) {
        return (Boolean) retried(() -> to.exists((String) id));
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
        byte[] bytes = (byte[]) Support.get(retried(() -> Support.fn("retrieve").invoke(from, bk)), "v");
        if (bytes == null)
            throw new IllegalStateException("The backup lacks segment " + bk);
        retried(() -> {
            to.putBytes((String) k, bytes);
            return null;
        });
        return count("copied");
    }
}

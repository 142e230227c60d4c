package torvania;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Restores the backup for t (the latest when none) at from-backup-uri into the new database to-db-uri, printing progress. */
public final class backup_cli$restore extends AFunction {
    public Object invoke(Object args) {
        Object from = Support.get(args, "from-backup-uri"), to = Support.get(args, "to-db-uri"), t = Support.get(args, "t");
        Object nextT = t == null ? null : Long.valueOf(t.toString());
        Atom copied = new Atom(0L), skipped = new Atom(0L);
        Object job = Support.core("future-call").invoke(new AFn() {
            public Object invoke() {
                return Support.fn("restore").invoke(from, to, Support.map("copied", copied, "skipped", skipped), nextT, true);
            }
        });
        Object restored = RT.var("torvania.backup-cli", "status-message-loop").invoke(job, copied, skipped);
        Support.core("println").invoke("Restored t " + restored + " of " + from + " into database " + Cluster.parseUri((String) to)[0]);
        return restored;
    }
}

package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Restores the backup for t (the latest when none) at from-backup-uri into the new database to-db-uri, printing progress. */
public final class backup_cli$restore extends AFunction {
    public Object invoke(Object args) {
        Object from = Support.get(args, "from-backup-uri"), to = Support.get(args, "to-db-uri"), t = Support.get(args, "t");
        // t may arrive as a string or a number: "42" and 42 both give 42, anything else throws
        // NumberFormatException. null asks for the latest.
        Object nextT = t == null ? null : Long.valueOf(t.toString());
        Object restored = backup_cli$status_message_loop.run(progress -> Support.fn("restore").invoke(from, to, progress, nextT, true));
        Support.core("println").invoke("Restored t " + restored + " of " + from + " into database " + Cluster.parseUri((String) to)[0]);
        return restored;
    }
}

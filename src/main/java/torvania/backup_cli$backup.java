/*
 * Reads from-db-uri, to-backup-uri and an optional encryption from the args map, and refuses any
 * encryption other than sse. It then runs backup inside the status message loop with its progress
 * callback and prints the database name parsed from the source URI together with the returned next
 * t.
 */
package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Backs up from-db-uri into to-backup-uri (differential), encrypted by S3 when encryption is sse, printing progress. */
public final class backup_cli$backup extends AFunction {
    public Object invoke(Object args) {
        Object from = Support.get(args, "from-db-uri"), to = Support.get(args, "to-backup-uri"), encryption = Support.get(args, "encryption");
        // clojure.core/name accepts a keyword or a string, so both :sse and "sse" pass this check.
        if (encryption != null && !"sse".equals(Support.core("name").invoke(encryption)))
            throw new IllegalArgumentException("Unknown encryption " + encryption);
        Object nextT = backup_cli$status_message_loop.run(progress -> Support.fn("backup").invoke(from, to, encryption != null, progress, true));
        Support.core("println").invoke("Backed up database " + Cluster.parseUri((String) from)[0] + " at t " + nextT + " to " + to);
        return nextT;
    }
}

package torvania;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Backs up from-db-uri into to-backup-uri (differential), encrypted by S3 when encryption is sse, printing progress. */
public final class backup_cli$backup extends AFunction {
    public Object invoke(Object args) {
        Object from = Support.get(args, "from-db-uri"), to = Support.get(args, "to-backup-uri"), encryption = Support.get(args, "encryption");
        if (encryption != null && !"sse".equals(encryption instanceof Keyword ? ((Keyword) encryption).getName() : encryption))
            throw new IllegalArgumentException("Unknown encryption " + encryption + "; the one known is sse");
        Atom copied = new Atom(0L), skipped = new Atom(0L);
        Object job = Support.core("future-call").invoke(new AFn() {
            public Object invoke() {
                return Support.fn("backup").invoke(from, to, encryption != null,
                        Support.map("copied", copied, "skipped", skipped), true);
            }
        });
        Object nextT = RT.var("torvania.backup-cli", "status-message-loop").invoke(job, copied, skipped);
        Support.core("println").invoke("Backed up database " + Cluster.parseUri((String) from)[0] + " at t " + nextT + " to " + to);
        return nextT;
    }
}

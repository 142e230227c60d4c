/*
 * Checks that the datoms of log transactions at or before the index t appear in the stored trees
 * of each sort. It keeps only those transactions and runs crosscheck-log against the tree database
 * of each sort. Each datom not found is described by its t and by where the log keeps it, either a
 * segment id or the tail.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.db.Datom;
import torvania.db.Db;

/** The var crosscheck-log-representations: the report of indexed log datoms that the stored trees of a sort lack. */
public final class integrity$crosscheck_log_representations extends AFunction {
    /**
     * Without a progress function, this delegates with null.
     */
    public Object invoke(Object uri) {
        return invoke(uri, null);
    }

    public Object invoke(Object uri, Object progress) {
        IPersistentMap c = Integrity.ctx(uri);
        // Transactions with a t above the index t are left out because the stored trees are not
        // compared against them.
        long indexT = Integrity.indexT(c);
        List<Object> log = new ArrayList<>();
        for (Object tx : Integrity.log(c))
            if (RT.longCast(RT.get(tx, Integrity.T)) <= indexT)
                log.add(tx);
        List<String> out = new ArrayList<>();
        for (String sort : Integrity.SORTS)
            for (Object o : (Collection<?>) Integrity.call("crosscheck-log", log, Integrity.treeDb(c, sort), Integrity.kw(sort),
                    progress)) {
                long t = Db.toT(((Datom) o).tx);
                // path-to-t returns nil when no directory segment holds t, and that case is
                // reported as the tail; otherwise element 0 of the path is the segment id.
                Object path = Integrity.call("path-to-t", Integrity.logDir(c), c.valAt(Integrity.OLOOKUP), t);
                out.add("log t " + t + " (" + (path == null ? "tail" : "segment " + RT.nth(path, 0)) + ") holds " + o
                        + ", which the stored " + sort + " trees do not");
            }
        return Integrity.report("crosscheck-log-representations", out);
    }
}

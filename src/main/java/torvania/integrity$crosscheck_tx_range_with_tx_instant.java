package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;

/** The var crosscheck-tx-range-with-tx-instant: the report of ts that the log holds and no :db/txInstant, or the reverse. */
public final class integrity$crosscheck_tx_range_with_tx_instant extends AFunction {
    public Object invoke(Object conn) {
        IPersistentMap c = Integrity.ctx(conn);
        // seq-diffs wants sorted seqs, and a damaged log may hold its ts out of order
        Object diffs = Integrity.call("seq-diffs", new TreeSet<>((Collection<?>) Integrity.call("tx-range-ts", c)),
                Integrity.call("tx-instant-ts", c), Integrity.dots(), 100L);
        List<String> out = new ArrayList<>();
        // By argument order, only-a holds ts found just in the log, and only-b holds ts found just
        // in :db/txInstant.
        for (Object t : (Collection<?>) RT.get(diffs, Integrity.kw("only-a")))
            out.add("log: t " + t + " has no :db/txInstant in the database");
        for (Object t : (Collection<?>) RT.get(diffs, Integrity.kw("only-b")))
            out.add("log: t " + t + " has a :db/txInstant but is not in the log");
        return Integrity.report("crosscheck-tx-range-with-tx-instant", out);
    }
}

package torvania;

import static torvania.update.Database.kw;

import java.util.concurrent.BlockingQueue;

import clojure.lang.Atom;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Tuple;
import torvania.cluster.Cluster;
import torvania.db.Store;
import torvania.update.Database;

/**
 * Pipeline stage: appends transactions to the log tail, moves the tail into a segment past
 * block-threshold, and runs writer-process for its other items.
 */
public final class update$writer extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object rest) {
        IPersistentMap o = Database.opts(rest);
        BlockingQueue<Object> queue = Database.queue(o, "writer-queue");
        return Database.loop("writer " + o.valAt(kw("db-id")), o.valAt(kw("shutdown-hook")), () -> {
            Object item = queue.take();
            // Transactions from the fressianer carry no :kind; any item with one goes to the
            // multimethod.
            if (RT.get(item, kw("kind")) == null)
                append(o, item);
            else
                Database.var("writer-process").invoke(item, o);
            return null;
        });
    }

    /**
     * Writes the roots with tx added to the tail, by compare-and-set on the rev this writer wrote
     * last: a failure means another transactor has taken the database over.
     */
    private static void append(IPersistentMap o, Object tx) {
        Atom log = (Atom) o.valAt(kw("log"));
        IPersistentVector last = (IPersistentVector) log.deref();
        // last is [roots rev]: the roots value and the rev at which it was read or written.
        IPersistentVector tail = ((IPersistentVector) RT.get(last.nth(0), Store.LOG_TAIL)).cons(tx);
        IPersistentMap roots = ((IPersistentMap) last.nth(0)).assoc(Store.LOG_TAIL, tail);
        long rev = (Long) last.nth(1);
        // A failed compare-and-set throws, which ends the writer's loop and stops the database
        // through its hook.
        if (!((Cluster) o.valAt(kw("cs"))).cas(Store.ROOTS, rev, roots))
            throw new IllegalStateException("The log of database " + o.valAt(kw("db-id")) + " changed under this transactor");
        // The next append compares against rev + 1: for example, after writing at 7, the next
        // append expects 8.
        log.reset(Tuple.create(roots, rev + 1));
        ((Atom) o.valAt(kw("t-now"))).reset(RT.get(tx, kw("t")));
        // Segmenting runs right after the append that reaches the threshold, for example the 100th
        // tail entry with the threshold set in Database.
        if (tail.count() >= ((Number) o.valAt(kw("block-threshold"))).intValue())
            Database.var("writer-process").invoke(RT.map(kw("kind"), kw("segment-log")), o);
    }

    /** Reads the roots back after a change made through Store, so the next append builds on them. */
    public static void reread(IPersistentMap o) {
        Cluster.Pod p = ((Cluster) o.valAt(kw("cs"))).pod(Store.ROOTS);
        ((Atom) o.valAt(kw("log"))).reset(Tuple.create(p.value, p.rev));
    }
}

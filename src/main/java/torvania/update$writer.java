package torvania;

import static torvania.update.Database.kw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
 * Pipeline stage: appends transactions to the log tail (all that wait, in one write), moves the
 * tail into a segment past block-threshold, and runs writer-process for its other items.
 */
public final class update$writer extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object rest) {
        IPersistentMap o = Database.opts(rest);
        BlockingQueue<Object> queue = Database.queue(o, "writer-queue");
        List<Object> items = new ArrayList<>(), txs = new ArrayList<>();
        return Database.loop("writer " + o.valAt(kw("db-id")), o.valAt(kw("shutdown-hook")), () -> {
            items.add(queue.take());
            queue.drainTo(items);
            for (Object item : items)
                if (RT.get(item, kw("kind")) == null)
                    txs.add(item);
                else {
                    append(o, txs);
                    Database.var("writer-process").invoke(item, o);
                }
            append(o, txs);
            items.clear();
            return null;
        });
    }

    /**
     * Writes the roots with txs added to the tail, by compare-and-set on the rev this writer wrote
     * last: a failure means another transactor has taken the database over.
     */
    private static void append(IPersistentMap o, List<Object> txs) {
        if (txs.isEmpty())
            return;
        Atom log = (Atom) o.valAt(kw("log"));
        IPersistentVector last = (IPersistentVector) log.deref();
        IPersistentMap roots = (IPersistentMap) last.nth(0);
        IPersistentVector tail = (IPersistentVector) roots.valAt(Store.LOG_TAIL);
        for (Object tx : txs)
            tail = tail.cons(tx);
        roots = roots.assoc(Store.LOG_TAIL, tail);
        long rev = (Long) last.nth(1);
        if (!((Cluster) o.valAt(kw("cs"))).cas(Store.ROOTS, rev, roots))
            throw new IllegalStateException("The log of database " + o.valAt(kw("db-id")) + " changed under this transactor");
        log.reset(Tuple.create(roots, rev + 1));
        ((Atom) o.valAt(kw("t-now"))).reset(((Map<?, ?>) txs.get(txs.size() - 1)).get(kw("t")));
        txs.clear();
        if (tail.count() >= ((Number) o.valAt(kw("block-threshold"))).intValue())
            Database.var("writer-process").invoke(RT.map(kw("kind"), kw("segment-log")), o);
    }

    /** Reads the roots back after a change made through Store, so the next append builds on them. */
    public static void reread(IPersistentMap o) {
        Cluster.Pod p = ((Cluster) o.valAt(kw("cs"))).pod(Store.ROOTS);
        ((Atom) o.valAt(kw("log"))).reset(Tuple.create(p.value, p.rev));
    }
}

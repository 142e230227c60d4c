/*
 * Each call of the loop step looks at the priority queue first: a map with :new-index goes to
 * process-new-index, any other to process-request-index. Only when it is empty does the step wait,
 * up to 10 ms, for a transaction. An accepted transaction replaces the value of db-ref. Its report
 * goes to processed-updates-queue, and its t, tx-data, tempids, id and link go to
 * fressian-for-notify-queue.
 */
package torvania;

import static torvania.update.Database.kw;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import clojure.lang.Atom;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.RestFn;
import torvania.db.Db;
import torvania.db.Peer.Link;
import torvania.update.Database;
import torvania.update.Master;

/**
 * Pipeline stage: applies transactions in order to the database in db-ref, answers refused ones,
 * and runs the index requests and new indexes of the priority queue between them.
 */
public final class update$processor extends RestFn {
    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object shutdownHook, Object rest) {
        IPersistentMap o = Database.opts(rest);
        BlockingQueue<Object> unprocessed = Database.queue(o, "unprocessed-updates-queue"),
                priority = Database.queue(o, "priority-updates-queue"), processed = Database.queue(o, "processed-updates-queue"),
                notify = Database.queue(o, "fressian-for-notify-queue");
        Atom dbRef = (Atom) o.valAt(kw("db-ref"));
        // Seeded from patch-901, which is the newest :db/txInstant in the database or the epoch
        // when there is none. It is a one-element array so the lambda can update it.
        Date[] last = {(Date) Database.var("patch-901").invoke(dbRef.deref())};
        return Database.loop("processor " + o.valAt(kw("db-id")), shutdownHook, () -> {
            Map<?, ?> p = (Map<?, ?>) priority.poll();
            if (p != null)
                return Database.var(p.containsKey(kw("new-index")) ? "process-new-index" : "process-request-index").invoke(p, o);
            // A short timed poll rather than take, so the loop returns to the priority queue at
            // least every 10 ms; an interrupt still ends the loop through until-interrupt.
            Map<?, ?> u = (Map<?, ?>) unprocessed.poll(10, TimeUnit.MILLISECONDS);
            if (u == null)
                return null;
            Date now = new Date();
            // Keeps instants from going back: if the clock reads 5 ms behind the last instant
            // used, that last instant is used again.
            last[0] = now.before(last[0]) ? last[0] : now;
            Map<?, ?> report;
            try {
                report = ((Db) dbRef.deref()).with((List<?>) u.get(kw("tx-data")), last[0]);
            } catch (RuntimeException e) {
                // A refused transaction is answered straight to its peer with the exception's
                // message, and db-ref and the queues stay untouched. Only RuntimeException is
                // caught here; anything else goes on to the loop's hook.
                Master.send((Link) u.get(kw("link")), RT.map(kw("id"), u.get(kw("id")), kw("error"), String.valueOf(e.getMessage())));
                return null;
            }
            Db after = (Db) report.get(kw("db-after"));
            dbRef.reset(after);
            processed.put(report);
            notify.put(RT.mapUniqueKeys(kw("t"), after.basisT(), kw("data"), report.get(kw("tx-data")), kw("tempids"),
                    report.get(kw("tempids")), kw("id"), u.get(kw("id")), kw("link"), u.get(kw("link"))));
            return null;
        });
    }
}

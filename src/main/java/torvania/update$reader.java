package torvania;

import static torvania.update.Database.kw;

import java.util.concurrent.BlockingQueue;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RestFn;
import torvania.update.Database;

/** Pipeline stage: moves the peers' transact requests into the bounded unprocessed queue. */
public final class update$reader extends RestFn {
    /**
     * The shutdown hook is the one required argument; the options follow it.
     */
    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object shutdownHook, Object rest) {
        IPersistentMap o = Database.opts(rest);
        Object dbId = o.valAt(kw("db-id"));
        // The session is looked up once, at start; the master adds this database's transact
        // requests to its incoming queue.
        Database session = (Database) ((IFn) o.valAt(kw("session-fn"))).invoke(dbId);
        BlockingQueue<Object> unprocessed = Database.queue(o, "unprocessed-updates-queue");
        return Database.loop("reader " + dbId, shutdownHook, () -> {
            // blocks while max-unprocessed-queue requests wait, so a flood queues up here
            unprocessed.put(session.incoming.take());
            return null;
        });
    }
}

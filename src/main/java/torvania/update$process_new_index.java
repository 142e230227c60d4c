package torvania;

import static torvania.update.Database.kw;

import java.util.concurrent.Semaphore;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.db.Db;
import torvania.db.Store;
import torvania.update.Database;

/**
 * Adopts a built index, in order with the transactions: drops what its excisions remove from the
 * database, has the writer make it the database's, and starts the next index asked for meanwhile.
 */
public final class update$process_new_index extends AFunction {
    public Object invoke(Object index, Object args) {
        IPersistentMap o = (IPersistentMap) args;
        Object t = RT.get(index, kw("t")), excised = RT.get(index, kw("excised"));
        if (Boolean.TRUE.equals(excised)) {
            Atom dbRef = (Atom) o.valAt(kw("db-ref"));
            Db db = (Db) dbRef.deref();
            // Drops the excised datoms here, on the processor's thread, before any later
            // transaction is applied to the database.
            dbRef.reset(db.without(Store.excised(db.asOf((Long) t))));
        }
        // Goes through processed-updates, so the writer adopts the index only after every
        // transaction queued before it.
        Database.queue(o, "processed-updates-queue").add(RT.map(kw("kind"), kw("excise-log"), kw("index-root-id"),
                RT.get(index, kw("new-index")), kw("t"), t, kw("excised"), excised, kw("replies"), RT.get(index, kw("replies"))));
        ((Semaphore) o.valAt(kw("index-sem"))).release();
        // Starts the index requested while this one was being built, if there is one.
        return Database.var("process-request-index").invoke(null, o);
    }
}

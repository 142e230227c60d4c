package torvania;

import static torvania.update.Database.kw;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Util;
import torvania.update.Database;

/**
 * Notes a request for an index up to up-to-t, and when no index is being built starts building one
 * of the database as it is now, in the background; the new index comes back on the priority queue.
 */
public final class update$process_request_index extends AFunction {
    public Object invoke(Object request, Object args) {
        IPersistentMap o = (IPersistentMap) args;
        Atom requested = (Atom) o.valAt(kw("requested-index-t-ref"));
        Object upToT = RT.get(request, kw("up-to-t"));
        // A request without :up-to-t, like the one after a new index, only starts a job already
        // waiting.
        if (upToT != null) {
            // what waits for the next index: the t asked for (the latest, as ts only grow), and who to answer
            IPersistentVector replies = (IPersistentVector) RT.get(requested.deref(), kw("replies"), PersistentVector.EMPTY);
            Object reply = RT.get(request, kw("reply"));
            // A request with no reply only moves up-to-t.
            requested.reset(RT.map(kw("up-to-t"), upToT, kw("replies"), reply == null ? replies : replies.cons(reply)));
        }
        Semaphore sem = (Semaphore) o.valAt(kw("index-sem"));
        Object job = requested.deref();
        // Nothing starts when no job waits, the database is stopping or an index is being built;
        // the request stays noted for the next try.
        if (job == null || Boolean.TRUE.equals(((Atom) o.valAt(kw("shutdown-ref"))).deref()) || !sem.tryAcquire())
            return null;
        // Cleared before the build, so requests that arrive meanwhile gather for the next index.
        requested.reset(null);
        // The index is of the database at this moment, which may be past up-to-t.
        Object db = ((Atom) o.valAt(kw("db-ref"))).deref();
        return Database.background("indexer " + o.valAt(kw("db-id")), () -> {
            try {
                Object index = ((IFn) o.valAt(kw("indexer"))).invoke(db);
                Database.queue(o, "priority-updates-queue").put(((IPersistentMap) index).assoc(kw("replies"), RT.get(job, kw("replies"))));
                return null;
            } catch (Throwable e) {
                // The permit is returned here, because no new index will come to release it.
                sem.release();
                for (Object reply : (Iterable<?>) RT.get(job, kw("replies")))
                    ((CompletableFuture<?>) reply).completeExceptionally(e);
                throw Util.sneakyThrow(e);
            }
        });
    }
}

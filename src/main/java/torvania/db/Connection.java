package torvania.db;

import static torvania.db.Peer.kw;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.cluster.Cluster;
import torvania.db.Peer.Link;

/**
 * A peer's connection to one database: its current value, kept up to date by the transactions
 * the transactor pushes, and transactions and index requests sent to the transactor. After losing
 * the transactor it finds the live one again on next use.
 */
public final class Connection {
    private static final Keyword ID = kw("id"), OP = kw("op"), DB_ID = kw("db-id"), T = kw("t"), DATA = kw("data"),
            ERROR = kw("error"), EXCISED = kw("excised");

    private final String uri, name;
    private final Cluster system;
    private final Object dbLock = new Object();
    private final List<IFn> listeners = new CopyOnWriteArrayList<>();
    /**
     * Calls waiting for a reply, keyed by the request id sent with the message and echoed in the
     * reply.
     */
    private final Map<Long, CompletableFuture<IPersistentMap>> pending = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private volatile String dbId;
    private volatile Db db;
    private volatile Link link;

    Connection(String uri) {
        String[] parts = Cluster.parseUri(uri);
        this.uri = uri;
        this.name = parts[0];
        this.system = Cluster.open(parts[1]);
        // Links at once, so an unreachable transactor or unknown database throws from the
        // constructor.
        link();
    }

    public String uri() {
        return uri;
    }

    /** The database's cluster, where its segments are read. */
    public Cluster cluster() {
        return system.sub(dbId);
    }

    /** The newest database value this peer has. */
    public Db db() {
        return db;
    }

    /**
     * Sends tx data to the transactor; once applied and logged, answers {:db-before :db-after
     * :tx-data :tempids}. IllegalArgumentException when the transactor refuses it.
     */
    public Map<?, ?> transact(List<?> txData) {
        return (Map<?, ?>) call(RT.map(OP, kw("transact"), DB_ID, dbId, kw("tx-data"), PersistentVector.create(txData)));
    }

    /** Has the transactor index the database; answers {:t :index-root-id} once the index is its. */
    public Map<?, ?> requestIndex() {
        return (Map<?, ?>) call(RT.map(OP, kw("request-index"), DB_ID, dbId));
    }

    /** Calls f with the report of each new transaction of the database, as transact answers it. */
    public void listen(IFn f) {
        listeners.add(f);
    }

    /**
     * Synchronized, so after a loss only one thread relinks; the others wait and get the same
     * link.
     */
    private synchronized Link link() {
        Link live = link;
        if (live != null)
            return live;
        Link l = Peer.open(system);
        // The reader must run before the connect call, since the reply it waits for comes through
        // the reader.
        Thread reader = new Thread(() -> read(l), "torvania peer " + name);
        reader.setDaemon(true);
        reader.start();
        // by db-id once known, so that a renamed database stays this connection's
        dbId = (String) call(l, RT.map(OP, kw("connect"), kw("db-name"), name, DB_ID, dbId)).valAt(DB_ID);
        // pushes may have come meanwhile: storage holds them too, so the newer value wins
        Db loaded = Db.load(cluster());
        synchronized (dbLock) {
            if (db == null || loaded.basisT() > db.basisT())
                db = loaded;
        }
        // Published only after db is set, so no caller uses the link before a database value
        // exists.
        link = l;
        return l;
    }

    private IPersistentMap call(IPersistentMap msg) {
        return call(link(), msg);
    }

    private IPersistentMap call(Link l, IPersistentMap msg) {
        long id = ids.incrementAndGet();
        CompletableFuture<IPersistentMap> reply = new CompletableFuture<>();
        // Registered before writing, so a reply arriving at once finds its future.
        pending.put(id, reply);
        try {
            l.write(Cluster.encode(msg.assoc(ID, id)));
            // Waits without a timeout until the reply comes or drop fails it.
            IPersistentMap r = reply.get();
            if (r.valAt(ERROR) != null)
                throw new IllegalArgumentException((String) r.valAt(ERROR));
            return r.without(ID);
        } catch (IOException | ExecutionException e) {
            // The failed link is dropped so the next call relinks; the request may already have
            // been applied.
            drop(l);
            throw new IllegalStateException("Lost the transactor; " + msg.valAt(OP) + " may or may not have been done", e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            pending.remove(id);
        }
    }

    private void read(Link l) {
        try {
            while (true) {
                IPersistentMap m = (IPersistentMap) l.read();
                // Excision is applied before the same message's transaction data.
                if (m.valAt(EXCISED) != null)
                    excise((Long) m.valAt(EXCISED));
                // A message without data is a plain reply, passed on as it stands.
                IPersistentMap r = m.valAt(DATA) == null ? m : apply(m);
                // Pushes carry no id, so no call waits for them; replies to this peer's
                // transactions carry data too.
                CompletableFuture<IPersistentMap> reply = m.valAt(ID) == null ? null : pending.get(m.valAt(ID));
                if (reply != null)
                    reply.complete(r);
            }
        } catch (IOException | RuntimeException e) {
            // Any read or decode failure ends this reader and drops its link, failing the calls
            // that wait.
            drop(l);
        }
    }

    private void drop(Link l) {
        // Cleared only while still current, so a newer link made meanwhile stays in place.
        if (link == l)
            link = null;
        l.close();
        for (CompletableFuture<IPersistentMap> reply : pending.values())
            reply.completeExceptionally(new IOException("connection closed"));
    }

    /** Drops what the excisions up to t removed, as the transactor's index at t did; a value behind t is loaded anew. */
    private void excise(long t) {
        synchronized (dbLock) {
            // No value before the first load means nothing to excise.
            if (db != null)
                db = db.basisT() < t ? Db.load(cluster()) : db.without(Store.excised(db.asOf(t)));
        }
    }

    @SuppressWarnings("unchecked")
    private IPersistentMap apply(IPersistentMap m) {
        // A transaction right after basisT is applied in place; one further ahead means pushes
        // were missed, so the value is reloaded from storage.
        long t = (Long) m.valAt(T);
        Db before, after;
        synchronized (dbLock) {
            before = db;
            // before the first load, or already loaded: storage held it
            after = before == null || t <= before.basisT() ? before
                    : t == before.basisT() + 1 ? before.plus((List<Datom>) m.valAt(DATA)) : Db.load(cluster());
            db = after;
        }
        IPersistentMap report = RT.map(kw("db-before"), before, kw("db-after"), after, kw("tx-data"), m.valAt(DATA),
                kw("tempids"), m.valAt(kw("tempids")));
        // Listeners hear only of a changed value, but the report still answers the waiting call.
        if (after != before)
            for (IFn f : listeners)
                try {
                    f.invoke(report);
                } catch (RuntimeException e) {
                    // A failing listener is logged so the rest, and the reader thread, go on.
                    Logger.getLogger("torvania.db").log(Level.WARNING, "A transaction listener failed", e);
                }
        return report;
    }
}

package torvania.db;

import static torvania.db.Peer.kw;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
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

/**
 * A peer's connection to one database: its current value, kept up to date by the transactions
 * the transactor pushes, and transactions and index requests sent to the transactor. After losing
 * the transactor it finds the live one again on next use.
 */
public final class Connection implements AutoCloseable {
    private static final Keyword ID = kw("id"), OP = kw("op"), DB_ID = kw("db-id"), T = kw("t"), DATA = kw("data"),
            ERROR = kw("error");

    /** One TCP connection to the transactor. */
    private record Link(Socket socket, DataOutputStream out) {
    }

    private final String uri, name;
    private final Cluster system;
    private final Object dbLock = new Object(), linkLock = new Object();
    private final List<IFn> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, CompletableFuture<IPersistentMap>> pending = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private volatile String dbId;
    private volatile Db db;
    private Link link;
    volatile boolean closed;

    Connection(String uri) {
        String[] parts = Cluster.parseUri(uri);
        this.uri = uri;
        this.name = parts[0];
        this.system = Cluster.open(parts[1]);
        link();
    }

    public String uri() {
        return uri;
    }

    public String dbId() {
        return dbId;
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

    public void close() {
        closed = true;
        Link l = link;
        if (l != null)
            drop(l);
    }

    /** The link to the live transactor, opened (and subscribed to the database) when there is none. */
    private synchronized Link link() {
        synchronized (linkLock) {
            if (link != null)
                return link;
        }
        if (closed)
            throw new IllegalStateException("Connection to " + name + " is closed");
        Socket s = Peer.open(system);
        Link l;
        try {
            l = new Link(s, new DataOutputStream(new BufferedOutputStream(s.getOutputStream())));
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            Thread reader = new Thread(() -> read(l, in), "torvania peer " + name);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            throw new IllegalStateException("Lost the transactor: " + e.getMessage(), e);
        }
        // by db-id once known, so that a renamed database stays this connection's
        Object id = call(l, dbId == null ? RT.map(OP, kw("connect"), kw("db-name"), name) : RT.map(OP, kw("connect"), DB_ID, dbId)).valAt(DB_ID);
        dbId = (String) id;
        // pushes may have come meanwhile: storage holds them too, so the newer value wins
        Db loaded = Db.load(cluster());
        synchronized (dbLock) {
            if (db == null || loaded.basisT() > db.basisT())
                db = loaded;
        }
        synchronized (linkLock) {
            link = l;
        }
        return l;
    }

    private IPersistentMap call(IPersistentMap msg) {
        return call(link(), msg);
    }

    private IPersistentMap call(Link l, IPersistentMap msg) {
        long id = ids.incrementAndGet();
        CompletableFuture<IPersistentMap> reply = new CompletableFuture<>();
        pending.put(id, reply);
        try {
            Peer.write(l.out, Cluster.encode(msg.assoc(ID, id)));
            IPersistentMap r = reply.get();
            if (r.valAt(ERROR) != null)
                throw new IllegalArgumentException((String) r.valAt(ERROR));
            return r.without(ID);
        } catch (IOException | ExecutionException e) {
            drop(l);
            throw new IllegalStateException("Lost the transactor; " + msg.valAt(OP) + " may or may not have been done", e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            pending.remove(id);
        }
    }

    /** Reads what the transactor sends: answers, and the database's new transactions. */
    private void read(Link l, DataInputStream in) {
        try {
            while (true) {
                IPersistentMap m = (IPersistentMap) Peer.read(in);
                IPersistentMap r = m.valAt(DATA) == null ? m : apply(m);
                CompletableFuture<IPersistentMap> reply = m.valAt(ID) == null ? null : pending.get(m.valAt(ID));
                if (reply != null)
                    reply.complete(r);
            }
        } catch (IOException | RuntimeException e) {
            drop(l);
        }
    }

    private void drop(Link l) {
        synchronized (linkLock) {
            if (link == l)
                link = null;
        }
        try {
            l.socket.close();
        } catch (IOException e) {
            // closed already
        }
        for (CompletableFuture<IPersistentMap> reply : pending.values())
            reply.completeExceptionally(new IOException("connection closed"));
    }

    /** Moves the database value on by a pushed transaction, and tells the listeners. */
    @SuppressWarnings("unchecked")
    private IPersistentMap apply(IPersistentMap m) {
        long t = (Long) m.valAt(T);
        Db before, after;
        synchronized (dbLock) {
            before = db;
            // before the first load, or already loaded: storage held it
            if (before == null || t <= before.basisT())
                return RT.map(kw("db-before"), before, kw("db-after"), before, kw("tx-data"), m.valAt(DATA), kw("tempids"), m.valAt(kw("tempids")));
            after = t == before.basisT() + 1 ? before.plus((List<Datom>) m.valAt(DATA)) : Db.load(cluster());
            db = after;
        }
        IPersistentMap report = RT.map(kw("db-before"), before, kw("db-after"), after, kw("tx-data"), m.valAt(DATA),
                kw("tempids"), m.valAt(kw("tempids")));
        for (IFn f : listeners)
            try {
                f.invoke(report);
            } catch (RuntimeException e) {
                Logger.getLogger("torvania.db").log(Level.WARNING, "A transaction listener failed", e);
            }
        return report;
    }

}

/*
 * One thread accepts peer sockets, and each peer gets its own thread that reads request maps and
 * dispatches them in handle. Admin commands go to run-admin-command, connect starts the database
 * and records the link, transact goes to the database's incoming queue, and other ops ask for an
 * index. The catalog of names lives in the cluster pod "catalog" and is replaced by
 * compare-and-set under sem. The same sem also keeps database starts, stops and close in order.
 * dbs holds the running databases by id, and links holds the open peer connections.
 */
package torvania.update;

import static torvania.update.Database.kw;
import static torvania.update.Database.var;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentSet;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashMap;
import clojure.lang.PersistentHashSet;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.cluster.Cluster;
import torvania.db.Peer.Link;
import torvania.db.Store;
import torvania.update$with_semaphore;

/**
 * The transactor's master (the deftype create-master returns): it serves peers on its port, runs
 * their databases and keeps the catalog of database names in the system cluster.
 */
public final class Master implements IMaster, CatalogService, Closeable {
    static final Keyword ID = kw("id"), OP = kw("op"), DB_ID = kw("db-id"), DB_NAME = kw("db-name"), ERROR = kw("error"),
            FAILED = kw("failed"), DBS = kw("dbs"), DELETED = kw("deleted");

    final Cluster cluster;
    /**
     * One permit, taken through with-semaphore, so catalog writes, database starts and stops, and
     * close never interleave.
     */
    final Semaphore sem = new Semaphore(1);
    private final ServerSocket server;
    /**
     * Running databases by id; internal_start_database adds them and internal_stop_database
     * removes them.
     */
    private final Map<Object, Database> dbs = new ConcurrentHashMap<>();
    private final Set<Link> links = ConcurrentHashMap.newKeySet();

    public Master(Cluster cluster, String host, int port) throws IOException {
        this.cluster = cluster;
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        // The loop ends once close closes the server. An IOException from accept is swallowed, and
        // the while check then decides whether to go on.
        Database.background("torvania accept " + port, () -> {
            while (!server.isClosed())
                try {
                    Link l = new Link(server.accept());
                    // Registered before serving starts, so remote_ips and close see the peer at
                    // once.
                    links.add(l);
                    Database.background("torvania peer " + l.socket.getRemoteSocketAddress(), () -> serve(l));
                } catch (IOException e) {
                    // closed, or a peer gone before it was served
                }
            return null;
        });
    }

    /** Sends a message, or its bytes encoded already, to a peer; a peer that is gone is dropped. */
    public static void send(Link l, Object msg) {
        try {
            // A byte array, such as the :bytes notify-fressianer prepares, is written as it is;
            // anything else is encoded first.
            l.write(msg instanceof byte[] ? (byte[]) msg : Cluster.encode(msg));
        } catch (IOException e) {
            // A write failure closes the link instead of throwing, so a caller such as a pipeline
            // stage does not fail because one peer left.
            l.close();
        }
    }

    /**
     * Serves one peer until a read fails. A RuntimeException from one request is answered with
     * :error under that request's id, and serving goes on.
     */
    private Object serve(Link l) {
        try {
            while (true) {
                IPersistentMap req = (IPersistentMap) l.read();
                try {
                    handle(l, req);
                } catch (RuntimeException e) {
                    send(l, RT.map(ID, req.valAt(ID), ERROR, String.valueOf(e.getMessage())));
                }
            }
        } catch (Exception e) {
            // A failing read, for example on a closed link, ends serving quietly.
            return null;
        } finally {
            // Removes the link from the master and from every database, so it no longer counts as
            // connected to any of them.
            links.remove(l);
            for (Database d : dbs.values())
                d.links.remove(l);
            l.close();
        }
    }

    private void handle(Link l, IPersistentMap req) {
        Object id = req.valAt(ID), op = req.valAt(OP), dbId = req.valAt(DB_ID);
        // Admin commands need no connection or db id; the answer map gets the request's id added.
        if (op == kw("admin")) {
            send(l, ((IPersistentMap) var("run-admin-command").invoke(this, req.valAt(kw("cmd")))).assoc(ID, id));
            return;
        }
        // connect may name a database instead of giving its id. The name is looked up in the
        // catalog: {:op :connect :db-name "a"} with catalog {"a" "x1"} connects to "x1".
        if (op == kw("connect") && dbId == null)
            dbId = dbs().valAt(req.valAt(DB_NAME));
        if (dbId == null)
            throw new IllegalArgumentException("No database named " + req.valAt(DB_NAME));
        if (op == kw("connect")) {
            // start-database answers {:status :running}, {:status :started} or {:error ...}; the
            // map is read only when no database got registered.
            Map<?, ?> status = (Map<?, ?>) var("start-database").invoke(this, dbId);
            Database d = dbs.get(dbId);
            if (d == null)
                throw new IllegalArgumentException(String.valueOf(status.get(ERROR)));
            d.links.add(l);
            send(l, RT.map(ID, id, DB_ID, dbId));
            return;
        }
        Database d = dbs.get(dbId);
        // Every op other than admin and connect needs the link to have connected to this database
        // first.
        if (d == null || !d.links.contains(l))
            throw new IllegalStateException("Not connected to database " + dbId);
        // Transact requests are tagged with their link so the processor can answer a refusal to
        // the sender. Every other op is taken as an index request, answered when its future
        // completes.
        if (op == kw("transact"))
            d.incoming.add(req.assoc(kw("link"), l));
        else
            ((CompletableFuture<?>) var("explicit-request-index").invoke(d)).whenComplete((r, e) -> send(l, e == null
                    ? ((IPersistentMap) r).assoc(ID, id) : RT.map(ID, id, ERROR, String.valueOf(e.getMessage()))));
    }

    public Object remote_ips() {
        // Host addresses of the open peer links; two links from one host give one entry.
        return PersistentHashSet.create(links.stream().map(l -> l.socket.getInetAddress().getHostAddress()).toList());
    }

    public Object get_database(Object dbId) {
        return dbs.get(dbId);
    }

    public Object internal_start_database(Object dbId, Object peerProm) {
        // Registers the database before starting its threads, so get-database, which the reader's
        // session-fn calls, finds it. It then delivers the Database to peerProm.
        Database d = new Database(this, (String) dbId);
        dbs.put(dbId, d);
        d.start();
        return ((IFn) peerProm).invoke(d);
    }

    public Object internal_stop_database(Object dbId) {
        // Removing first means a second stop of the same id returns null and touches nothing.
        Database d = dbs.remove(dbId);
        if (d == null)
            return null;
        ((clojure.lang.Atom) d.args.valAt(kw("shutdown-ref"))).reset(true);
        for (Thread t : d.threads)
            t.interrupt();
        // its peers reconnect, and find the database started afresh or gone
        for (Link l : d.links)
            l.close();
        return d;
    }

    public Object start_database(Object dbId) {
        try {
            // Runs under sem, so two connects to a stopped database start it once: the second
            // finds it in dbs and gets :running.
            return update$with_semaphore.run(sem, () -> {
                if (dbs.containsKey(dbId))
                    return RT.map(kw("status"), kw("running"));
                // Only ids named in the catalog can start; an id removed from :dbs by a delete
                // gets an :error map.
                if (!((Map<?, ?>) dbs()).containsValue(dbId))
                    return RT.map(ERROR, "No database " + dbId);
                Object prom = ((IFn) RT.var("clojure.core", "promise").getRawRoot()).invoke();
                var("internal-start-database").invoke(this, dbId, prom);
                ((clojure.lang.IDeref) prom).deref();
                return RT.map(kw("status"), kw("started"));
            });
        } catch (RuntimeException e) {
            // A failure while starting comes back as an {:error message} map, which handle reports
            // when no database got registered.
            return RT.map(ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** The catalog {:dbs {name db-id} :deleted #{db-id}}, empty before the first database. */
    private static IPersistentMap catalog(Cluster.Pod p) {
        // With no catalog pod yet, an empty catalog takes its place, and write then uses rev -1.
        return p == null ? RT.map(DBS, PersistentHashMap.EMPTY, DELETED, PersistentHashSet.EMPTY) : (IPersistentMap) p.value;
    }

    private static IPersistentMap dbs(IPersistentMap catalog) {
        return (IPersistentMap) catalog.valAt(DBS);
    }

    private IPersistentMap dbs() {
        return dbs(catalog(cluster.pod("catalog")));
    }

    public Object names() {
        // Sorted through a TreeSet: names "b" and "a" are listed as ["a" "b"].
        return PersistentVector.create(new TreeSet<Object>(((Map<?, ?>) dbs()).keySet()));
    }

    /** Replaces the catalog read from p; fails when another transactor wrote it since. */
    private void write(Cluster.Pod p, IPersistentMap catalog) {
        // Rev -1 means the pod must not exist yet; otherwise the rev read earlier must still be
        // current. Reads and writes happen under sem, so a failure means another transactor wrote.
        if (!cluster.cas("catalog", p == null ? -1 : p.rev, catalog))
            throw new IllegalStateException("The catalog changed under this transactor");
    }

    private static boolean valid(Object name) {
        // A name must be a non-empty string other than "*" and without '?': "sales" passes, while
        // "*" and "a?b" fail.
        return name instanceof String && !((String) name).isEmpty() && !name.equals("*") && ((String) name).indexOf('?') < 0;
    }

    public Object create_database(Object arg) {
        Object name = RT.get(arg, DB_NAME);
        if (!valid(name))
            return RT.map(FAILED, "Not a database name: " + name);
        // Creating a name that exists answers with its id and :created false, so repeating a
        // create makes no second database.
        return update$with_semaphore.run(sem, () -> {
            Cluster.Pod p = cluster.pod("catalog");
            IPersistentMap cat = catalog(p);
            Object id = dbs(cat).valAt(name);
            if (id != null)
                return RT.map(DB_NAME, name, DB_ID, id, kw("created"), false);
            String newId = Cluster.newId();
            // roots first, so that the catalog never names a database without them
            Store.create(cluster.sub(newId), newId);
            write(p, cat.assoc(DBS, dbs(cat).assoc(name, newId)));
            return RT.map(DB_NAME, name, DB_ID, newId, kw("created"), true);
        });
    }

    public Object rename_database(Object arg) {
        Object name = RT.get(arg, DB_NAME), newName = RT.get(arg, kw("new-name"));
        // Only the new name is validated; the old one just has to be in the catalog.
        if (!valid(newName))
            return RT.map(FAILED, "Not a database name: " + newName);
        return update$with_semaphore.run(sem, () -> {
            Cluster.Pod p = cluster.pod("catalog");
            IPersistentMap cat = catalog(p), names = dbs(cat);
            Object id = names.valAt(name);
            if (id == null)
                return RT.map(FAILED, "No database named " + name);
            if (names.containsKey(newName))
                return RT.map(FAILED, "A database named " + newName + " exists already");
            // The id stays the same, so a running database keyed by it keeps running under the new
            // name.
            write(p, cat.assoc(DBS, names.without(name).assoc(newName, id)));
            return RT.map(DB_NAME, newName, DB_ID, id);
        });
    }

    public Object delete_database(Object arg) {
        Object name = RT.get(arg, DB_NAME);
        return update$with_semaphore.run(sem, () -> {
            Cluster.Pod p = cluster.pod("catalog");
            IPersistentMap cat = catalog(p);
            Object id = dbs(cat).valAt(name);
            if (id == null)
                return RT.map(DB_NAME, name, DELETED, false);
            // The id moves from :dbs to :deleted. The catalog write comes first, so if it throws,
            // the database keeps running.
            write(p, cat.assoc(DBS, dbs(cat).without(name)).assoc(DELETED, ((IPersistentSet) cat.valAt(DELETED)).cons(id)));
            // Called directly because sem has one permit and this call already holds it.
            internal_stop_database(id);
            return RT.map(DB_NAME, name, DB_ID, id, DELETED, true);
        });
    }

    public void close() throws IOException {
        // Closes the server first so no new peers arrive, then every peer link, then stops every
        // running database under sem.
        server.close();
        for (Link l : links)
            l.close();
        update$with_semaphore.run(sem, () -> {
            // Iterating the ConcurrentHashMap keys while internal_stop_database removes them is
            // allowed, because its iterators are weakly consistent.
            for (Object id : dbs.keySet())
                internal_stop_database(id);
            return null;
        });
    }
}

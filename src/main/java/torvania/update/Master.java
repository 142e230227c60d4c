package torvania.update;

import static torvania.update.Database.kw;
import static torvania.update.Database.var;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import torvania.db.Db;
import torvania.db.Peer;
import torvania.db.Store;

/**
 * The transactor's master (the deftype create-master returns): it serves peers on its port, runs
 * their databases and keeps the catalog of database names in the system cluster.
 */
public final class Master implements IMaster, CatalogService, Closeable {
    /** One peer's TCP connection as the transactor sees it. */
    public static final class Link {
        final Socket socket;
        final DataInputStream in;
        private final DataOutputStream out;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void send(Object msg) {
            sendBytes(Cluster.encode(msg));
        }

        /** Sends one encoded message; a peer that is gone is dropped. */
        public void sendBytes(byte[] frame) {
            try {
                Peer.write(out, frame);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    static final Keyword ID = kw("id"), OP = kw("op"), DB_ID = kw("db-id"), DB_NAME = kw("db-name"), ERROR = kw("error"),
            FAILED = kw("failed"), DBS = kw("dbs"), DELETED = kw("deleted");

    final Cluster cluster;
    final Semaphore sem = new Semaphore(1);
    private final ServerSocket server;
    private final Map<Object, Database> dbs = new ConcurrentHashMap<>();
    private final Set<Link> links = ConcurrentHashMap.newKeySet();

    public Master(Cluster cluster, String host, int port) throws IOException {
        this.cluster = cluster;
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        Database.background("torvania accept " + port, () -> {
            while (!server.isClosed()) {
                Link l;
                try {
                    l = new Link(server.accept());
                } catch (IOException e) {
                    continue;
                }
                links.add(l);
                Database.background("torvania peer " + l.socket.getRemoteSocketAddress(), () -> serve(l));
            }
            return null;
        });
    }

    private Object serve(Link l) {
        try {
            while (true) {
                IPersistentMap req = (IPersistentMap) Peer.read(l.in);
                try {
                    handle(l, req);
                } catch (RuntimeException e) {
                    l.send(RT.map(ID, req.valAt(ID), ERROR, String.valueOf(e.getMessage())));
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            links.remove(l);
            for (Database d : dbs.values())
                d.links.remove(l);
            l.close();
        }
    }

    /** Answers one request of a peer: connect, transact, request-index or admin. */
    private void handle(Link l, IPersistentMap req) {
        Object id = req.valAt(ID), op = req.valAt(OP), dbId = req.valAt(DB_ID);
        if (op == kw("admin")) {
            l.send(((IPersistentMap) var("run-admin-command").invoke(this, req.valAt(kw("cmd")))).assoc(ID, id));
            return;
        }
        if (op == kw("connect") && dbId == null)
            dbId = dbs(catalog()).valAt(req.valAt(DB_NAME));
        if (dbId == null)
            throw new IllegalArgumentException("No database named " + req.valAt(DB_NAME));
        if (op == kw("connect")) {
            Map<?, ?> status = (Map<?, ?>) var("start-database").invoke(this, dbId);
            Database d = dbs.get(dbId);
            if (d == null)
                throw new IllegalArgumentException(String.valueOf(status.get(ERROR)));
            d.links.add(l);
            Object db = ((clojure.lang.Atom) d.args.valAt(kw("db-ref"))).deref();
            l.send(RT.map(ID, id, DB_ID, dbId, kw("basis-t"), var("calculate-basis-t").invoke(db)));
            return;
        }
        Database d = dbs.get(dbId);
        if (d == null || !d.links.contains(l))
            throw new IllegalStateException("Not connected to database " + dbId);
        if (op == kw("transact"))
            d.incoming.add(req.assoc(kw("link"), l));
        else
            ((CompletableFuture<?>) var("explicit-request-index").invoke(d)).whenComplete((r, e) -> l.send(e == null
                    ? ((IPersistentMap) r).assoc(ID, id) : RT.map(ID, id, ERROR, String.valueOf(e.getMessage()))));
    }

    public Object remote_ips() {
        IPersistentSet ips = PersistentHashSet.EMPTY;
        for (Link l : links)
            ips = (IPersistentSet) ips.cons(l.socket.getInetAddress().getHostAddress());
        return ips;
    }

    public Object get_database(Object dbId) {
        return dbs.get(dbId);
    }

    public Object internal_start_database(Object dbId, Object peerProm) {
        Cluster cs = cluster.sub((String) dbId);
        Cluster.Pod roots = cs.pod(Store.ROOTS);
        Database d = new Database(this, (String) dbId, Db.load(cs), roots);
        dbs.put(dbId, d);
        d.start();
        return ((IFn) peerProm).invoke(d);
    }

    public Object internal_stop_database(Object dbId) {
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
            return locked(() -> {
                if (dbs.containsKey(dbId))
                    return RT.map(kw("status"), kw("running"));
                if (!((Map<?, ?>) dbs(catalog())).containsValue(dbId))
                    return RT.map(ERROR, "No database " + dbId);
                Object prom = ((IFn) RT.var("clojure.core", "promise").getRawRoot()).invoke();
                var("internal-start-database").invoke(this, dbId, prom);
                ((clojure.lang.IDeref) prom).deref();
                return RT.map(kw("status"), kw("started"));
            });
        } catch (RuntimeException e) {
            return RT.map(ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** Runs body holding the transactor semaphore (with-semaphore). */
    private Object locked(java.util.concurrent.Callable<Object> body) {
        var("acquire-transactor-semaphore").invoke(sem);
        try {
            return body.call();
        } catch (Exception e) {
            throw clojure.lang.Util.sneakyThrow(e);
        } finally {
            sem.release();
        }
    }

    /** The catalog {:dbs {name db-id} :deleted #{db-id}}, empty before the first database. */
    public IPersistentMap catalog() {
        return catalog(cluster.pod("catalog"));
    }

    private static IPersistentMap catalog(Cluster.Pod p) {
        return p == null ? RT.map(DBS, PersistentHashMap.EMPTY, DELETED, PersistentHashSet.EMPTY) : (IPersistentMap) p.value;
    }

    private static IPersistentMap dbs(IPersistentMap catalog) {
        return (IPersistentMap) catalog.valAt(DBS);
    }

    /** The names of the catalog's databases, sorted. */
    public Object names() {
        return PersistentVector.create(new TreeSet<Object>(((Map<?, ?>) dbs(catalog())).keySet()));
    }

    /** Replaces the catalog read from p; fails when another transactor wrote it since. */
    private void write(Cluster.Pod p, IPersistentMap catalog) {
        if (!cluster.cas("catalog", p == null ? -1 : p.rev, catalog))
            throw new IllegalStateException("The catalog changed under this transactor");
    }

    private static Object failed(String why) {
        return RT.map(FAILED, why);
    }

    private static boolean valid(Object name) {
        return name instanceof String && !((String) name).isEmpty() && !name.equals("*") && ((String) name).indexOf('?') < 0;
    }

    public Object create_database(Object arg) {
        Object name = RT.get(arg, DB_NAME);
        if (!valid(name))
            return failed("Not a database name: " + name);
        return locked(() -> {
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
        if (!valid(newName))
            return failed("Not a database name: " + newName);
        return locked(() -> {
            Cluster.Pod p = cluster.pod("catalog");
            IPersistentMap cat = catalog(p), names = dbs(cat);
            Object id = names.valAt(name);
            if (id == null)
                return failed("No database named " + name);
            if (names.containsKey(newName))
                return failed("A database named " + newName + " exists already");
            write(p, cat.assoc(DBS, names.without(name).assoc(newName, id)));
            return RT.map(DB_NAME, newName, DB_ID, id);
        });
    }

    public Object delete_database(Object arg) {
        Object name = RT.get(arg, DB_NAME);
        return locked(() -> {
            Cluster.Pod p = cluster.pod("catalog");
            IPersistentMap cat = catalog(p);
            Object id = dbs(cat).valAt(name);
            if (id == null)
                return RT.map(DB_NAME, name, DELETED, false);
            write(p, cat.assoc(DBS, dbs(cat).without(name)).assoc(DELETED, ((IPersistentSet) cat.valAt(DELETED)).cons(id)));
            internal_stop_database(id);
            return RT.map(DB_NAME, name, DB_ID, id, DELETED, true);
        });
    }

    /** Stops serving: no more peers, and every database stopped. */
    public void close() throws IOException {
        server.close();
        for (Link l : links)
            l.close();
        locked(() -> {
            for (Object id : dbs.keySet())
                internal_stop_database(id);
            return null;
        });
    }
}

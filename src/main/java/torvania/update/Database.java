/*
 * The constructor builds one map, args, that holds every queue, ref and semaphore of a database,
 * and every pipeline stage gets it by reference. Transact requests go from incoming to the reader,
 * then the unprocessed queue and the processor. From there they go to the fressianer and writer,
 * and to notify-fressianer and block-notifier. start must run after the master has registered the
 * database. The static helpers kw, var, queue, opts, loop and background are what the stage
 * classes use to read args, find vars and run their loops.
 */
package torvania.update;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import clojure.lang.AFn;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Tuple;
import clojure.lang.Util;
import torvania.cluster.Cluster;
import torvania.db.Db;
import torvania.db.Peer.Link;
import torvania.db.Store;
import torvania.update$until_interrupt;
import torvania.update$with_semaphore;

/**
 * A database the transactor runs (the deftype implementing DatabaseImpl): the queues, refs and
 * semaphores of its pipeline, the threads that run it and the peers connected to it.
 */
public final class Database implements DatabaseImpl {
    /**
     * Each stage reads its own entries from this map by keyword, so renaming a key here means
     * changing it in the stages as well.
     */
    public final IPersistentMap args;
    /**
     * Unbounded, so Master.handle adds transact requests without blocking; the reader moves them
     * into the bounded unprocessed queue.
     */
    public final BlockingQueue<Object> incoming = new LinkedBlockingQueue<>();
    public final Set<Link> links = ConcurrentHashMap.newKeySet();
    /**
     * start appends each stage thread here, and internal_stop_database interrupts each one.
     */
    final List<Thread> threads = new ArrayList<>();
    private final String dbId;

    Database(Master master, String dbId) {
        this.dbId = dbId;
        Cluster cs = master.cluster.sub(dbId);
        Cluster.Pod roots = cs.pod(Store.ROOTS);
        Db db = Db.load(cs);
        // The hook each stage loop calls with its failure; it stops the whole database, not just
        // the failed stage. Taking master.sem puts the stop in order with starts, catalog changes
        // and close.
        IFn hook = new AFn() {
            public Object invoke(Object e) {
                // the stop interrupts the failed stage's own thread, so it runs on another
                return background("stop " + dbId,
                        () -> update$with_semaphore.run(master.sem, () -> master.internal_stop_database(dbId)));
            }
        };
        // The var max-unprocessed-queue bounds the unprocessed queue; the other queues are
        // unbounded. :cs and :cluster are the same sub-cluster. index-sem has one permit, so only
        // one index build runs at a time. log starts as [roots rev], the pair the writer
        // compare-and-sets against. block-threshold 100 makes the writer segment the tail once it
        // holds 100 transactions.
        args = RT.map(kw("db-id"), dbId, kw("cs"), cs, kw("cluster"), cs,
                kw("session-fn"), ((IFn) RT.var("clojure.core", "partial").getRawRoot()).invoke(var("get-database"), master),
                kw("unprocessed-updates-queue"), new ArrayBlockingQueue<>(((Number) RT.var("torvania.update", "max-unprocessed-queue").getRawRoot()).intValue()),
                kw("priority-updates-queue"), new LinkedBlockingQueue<>(), kw("processed-updates-queue"), new LinkedBlockingQueue<>(),
                kw("fressian-for-notify-queue"), new LinkedBlockingQueue<>(), kw("block-notify-queue"), new LinkedBlockingQueue<>(),
                kw("writer-queue"), new LinkedBlockingQueue<>(), kw("index-sem"), new Semaphore(1),
                kw("indexer"), new AFn() {
                    // writes the index of db at its basis: {:new-index root-id :t t :excised removes-any?}
                    public Object invoke(Object d) {
                        Db db = (Db) d;
                        long t = db.basisT();
                        // Scans the whole history for a datom that the predicate from
                        // Store.excised, as of t, matches. Only when one exists does
                        // process-new-index have to rewrite db-ref.
                        boolean excised = db.history().datoms(kw("eavt")).stream().anyMatch(Store.excised(db.asOf(t)));
                        return RT.map(kw("new-index"), Store.buildIndex(cs, db, t), kw("t"), t, kw("excised"), excised);
                    }
                },
                kw("requested-index-t-ref"), new Atom(null), kw("db-ref"), new Atom(db), kw("shutdown-ref"), new Atom(false),
                kw("t-now"), new Atom(db.basisT()), kw("log"), new Atom(Tuple.create(roots.value, roots.rev)),
                kw("block-threshold"), 100, kw("shutdown-hook"), hook);
    }

    /** Starts the pipeline's threads, once the master finds the database by its id. */
    void start() {
        Object hook = args.valAt(kw("shutdown-hook"));
        // Each of these five stage vars is started by background with the hook and args, matching
        // the stages' (shutdownHook & opts) arity.
        for (String stage : new String[]{"reader", "processor", "fressianer", "notify-fressianer", "block-notifier"})
            threads.add((Thread) var("background").invoke(stage + " " + dbId, var(stage), hook, args));
        // The writer takes only opts and finds :shutdown-hook inside them.
        threads.add((Thread) var("background").invoke("writer " + dbId, var("writer"), args));
    }

    /** Asks for an index of the database as it is now; the future gets {:t :index-root-id} once it is the database's. */
    public Object explicit_request_index() {
        // The request carries the calculate-basis-t of the current db and the future.
        // process-request-index gathers it into :replies, and a failed index build completes it
        // exceptionally.
        CompletableFuture<Object> reply = new CompletableFuture<>();
        Object db = ((Atom) args.valAt(kw("db-ref"))).deref();
        queue(args, "priority-updates-queue").add(RT.map(kw("up-to-t"), var("calculate-basis-t").invoke(db), kw("reply"), reply));
        return reply;
    }

    public static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    public static IFn var(String name) {
        return (IFn) RT.var("torvania.update", name).getRawRoot();
    }

    @SuppressWarnings("unchecked")
    public static BlockingQueue<Object> queue(Object o, String name) {
        return (BlockingQueue<Object>) RT.get(o, kw(name));
    }

    /** The keyword options after & of a stage: key value pairs, or one map. */
    public static IPersistentMap opts(Object rest) {
        ISeq s = (ISeq) rest;
        // A single map after & is used as it is. Otherwise the seq is read as alternating keys and
        // values, e.g. (:db-id "a" :cs c) gives {:db-id "a" :cs c}. An empty rest (null) gives an
        // empty map.
        if (s != null && s.next() == null && s.first() instanceof IPersistentMap)
            return (IPersistentMap) s.first();
        return PersistentArrayMap.createAsIfByAssoc(RT.toArray(s));
    }

    /**
     * A stage that ends by interrupt returns null here; any other failure, rethrown by
     * until-interrupt, goes to the hook instead of leaving the thread.
     */
    public static Object loop(String desc, Object hook, Callable<?> step) {
        try {
            return update$until_interrupt.run(desc, step);
        } catch (Throwable e) {
            return ((IFn) hook).invoke(e);
        }
    }

    /**
     * Turns a Callable into the no-argument fn that the background var is called with, and
     * rethrows checked exceptions unwrapped.
     */
    public static Thread background(String name, Callable<?> body) {
        return (Thread) var("background").invoke(name, new AFn() {
            public Object invoke() {
                try {
                    return body.call();
                } catch (Exception e) {
                    throw Util.sneakyThrow(e);
                }
            }
        });
    }
}

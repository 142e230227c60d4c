package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import clojure.lang.AFn;
import clojure.lang.ArraySeq;
import clojure.lang.Delay;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Named;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Util;
import torvania.cluster.Cluster;
import torvania.clusterfs.ClusterFS;
import torvania.db.Connection;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;
import torvania.db.Store;
import torvania.index.DirNode;
import torvania.index.RootNode;

/** What the torvania.integrity vars share: the checked database, walks of its storage, reports. */
public final class Integrity {
    /**
     * Keyword.intern gives one instance per name, so these are the same keywords the Clojure side
     * reads and writes.
     */
    static final Keyword URI = kw("uri"), CLUSTER = kw("cluster"), OLOOKUP = kw("olookup"), ROOTS = kw("roots"),
            INDEX = kw("index"), DB = kw("db"), CHECK = kw("check"), PROBLEMS = kw("problems"), T = kw("t"),
            DATA = kw("data"), EAVT = kw("eavt"), AEVT = kw("aevt"), AVET = kw("avet"), RAET = kw("raet");
    static final String[] SORTS = {"eavt", "aevt", "avet", "raet"};
    /** Every check validate-all runs, by the name its report and the command line give it. */
    static final String[] CHECKS = {"validate-dir-sorts", "validate-index-sorts", "crosscheck-indexes",
            "validate-history-pairs", "validate-nohistory", "validate-indexed-excisions", "validate-index-totals",
            "validate-t-order", "crosscheck-dir-segs", "clusterfs-path-reachability", "crosscheck-log-representations",
            "crosscheck-tx-range-with-tx-instant", "validate-fulltext", "validate-garbage"};

    private Integrity() {
    }

    static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    static String name(Object x) {
        return x instanceof Named ? ((Named) x).getName() : String.valueOf(x);
    }

    /** Calls the var torvania.integrity/name, so a rebound var is seen. */
    static Object call(String name, Object... args) {
        // getRawRoot reads the var's root, so a root changed with alter-var-root is seen but a
        // thread-local binding is not.
        return ((IFn) RT.var("torvania.integrity", name).getRawRoot()).applyTo(ArraySeq.create(args));
    }

    /**
     * Only arities zero and one are defined; the zero-argument call passes null, so f must accept
     * null. Other arities throw.
     */
    static IFn fn(Function<Object, Object> f) {
        return new AFn() {
            public Object invoke() {
                return f.apply(null);
            }

            public Object invoke(Object x) {
                return f.apply(x);
            }
        };
    }

    /**
     * nil and false both read as false, as RT.booleanCast treats them.
     */
    static IFn flag(String prop) {
        return fn(p -> RT.booleanCast(RT.get(p, kw(prop))));
    }

    /** Runs body on each item of coll through progress-reduce, so the walk reports its progress. */
    static void walk(Object progress, Object coll, Consumer<Object> body) {
        // The reducing function returns acc unchanged and the initial value is null; body runs
        // only for its effects.
        call("progress-reduce", new AFn() {
            public Object invoke(Object acc, Object x) {
                body.accept(x);
                return acc;
            }
        }, null, progress, coll);
    }

    /**
     * The checked database o is, or that a database URI or a peer's Connection o names: {:uri :cluster
     * :olookup (id -> stored value) :roots :index (the index root map) :db (a delay of its Db)}.
     */
    public static IPersistentMap ctx(Object o) {
        // A map is taken as an already built context, so calling ctx on its own result returns it
        // unchanged.
        if (o instanceof IPersistentMap)
            return (IPersistentMap) o;
        if (o instanceof Connection)
            o = ((Connection) o).uri();
        // p[0] is the database name and p[1] is what Cluster.open takes.
        String[] p = Cluster.parseUri((String) o);
        Cluster sys = Cluster.open(p[1]);
        Cluster.Pod catalog = sys.pod("catalog");
        // A storage with no catalog pod is reported the same way as an unknown name.
        Object dbId = catalog == null ? null : RT.get(RT.get(catalog.value, kw("dbs")), p[0]);
        if (dbId == null)
            throw new IllegalArgumentException("No database named " + p[0] + " in the storage's catalog");
        Cluster c = sys.sub((String) dbId);
        Cluster.Pod roots = c.pod(Store.ROOTS);
        if (roots == null)
            throw new IllegalStateException("Database " + p[0] + " has no roots");
        // Each call fetches and decodes the segment again; nothing is cached here.
        IFn olookup = fn(id -> lookup(c, (String) id));
        Object indexId = RT.get(roots.value, kw("index-root-id"));
        // The map sits in a one-element array so the delay below reads the finished map, including
        // :db itself. A missing index root becomes an empty map, so indexT gives -1.
        IPersistentMap[] m = {RT.map(URI, o, CLUSTER, c, OLOOKUP, olookup, ROOTS, roots.value,
                INDEX, indexId == null ? PersistentArrayMap.EMPTY : olookup.invoke(indexId))};
        // The Delay builds the Db at most once, on first deref, and only when a check asks for it.
        return m[0] = m[0].assoc(DB, new Delay(fn(x -> load(m[0]))));
    }

    /** The Db of a checked database, read as Db.load reads it but from the roots every check reads. */
    @SuppressWarnings("unchecked")
    static Db load(IPersistentMap c) {
        // Current and history EAVT datoms, then the log transactions newer than the index. With
        // indexT 100, a tx with t 101 is added and one with t 100 is not.
        List<Datom> ds = treeDatoms(c, EAVT);
        ds.addAll(treeDatoms(c, kw("eavt-hist")));
        for (Object tx : log(c))
            if (RT.longCast(RT.get(tx, T)) > indexT(c))
                ds.addAll((Collection<Datom>) RT.get(tx, DATA));
        return Db.of((String) RT.get(c.valAt(ROOTS), kw("db-id")), ds);
    }

    static long indexT(IPersistentMap c) {
        // -1 when the index has no :t, so every logged transaction counts as unindexed.
        return RT.longCast(RT.get(c.valAt(INDEX), T, -1L));
    }

    static Object lookup(Cluster c, String id) {
        byte[] bytes = c.getBytes(id);
        if (bytes == null)
            throw new IllegalStateException("segment " + id + " is missing");
        try {
            return Cluster.decode(bytes);
        } catch (RuntimeException e) {
            // getCause is null when the decode error had none; the full exception is still
            // chained.
            throw new IllegalStateException("segment " + id + " cannot be read: " + e.getCause(), e);
        }
    }

    static <T> T node(Object olookup, Object id, Class<T> type) {
        Object o = ((IFn) olookup).invoke(id);
        // Checking the type here gives an error naming the segment id, rather than a
        // ClassCastException far from the read.
        if (!type.isInstance(o))
            throw new IllegalStateException("segment " + id + " holds a " + (o == null ? null : o.getClass().getName())
                    + ", not a " + type.getSimpleName());
        return type.cast(o);
    }

    static Object dots() {
        return RT.map(kw("progress"), call("progress-dot-fn", 1000L));
    }

    static List<Object> trees(IPersistentMap c) {
        List<Object> out = new ArrayList<>();
        // Keeps the order of index-sort-root-keys and drops any key the index root does not name.
        for (Object k : (Collection<?>) RT.var("torvania.integrity", "index-sort-root-keys").deref())
            if (RT.get(c.valAt(INDEX), k) != null)
                out.add(k);
        return out;
    }

    /** The segments of index tree k in order, each {dirId, segId, the first datom its dir records}. */
    static List<Object[]> segments(IPersistentMap c, Object k) {
        List<Object[]> out = new ArrayList<>();
        Object rootId = RT.get(c.valAt(INDEX), k);
        // A tree the index does not name yields no segments. A segment past the end of firstDatoms
        // gets null.
        if (rootId != null)
            for (String dirId : node(c.valAt(OLOOKUP), rootId, RootNode.class).dirIds) {
                DirNode dir = node(c.valAt(OLOOKUP), dirId, DirNode.class);
                for (int i = 0; i < dir.segIds.size(); i++)
                    out.add(new Object[]{dirId, dir.segIds.get(i), i < dir.firstDatoms.size() ? dir.firstDatoms.get(i) : null});
            }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Datom> leaf(IPersistentMap c, Object segId) {
        return node(c.valAt(OLOOKUP), segId, List.class);
    }

    static List<Datom> treeDatoms(IPersistentMap c, Object k) {
        List<Datom> out = new ArrayList<>();
        for (Object[] s : segments(c, k))
            out.addAll(leaf(c, s[1]));
        return out;
    }

    /** The history of the stored trees of one sort alone (with the loaded attributes), to check trees against each other. */
    static IDb treeDb(IPersistentMap c, String sort) {
        // The loaded database's datoms for every attribute come first, so the rebuilt Db can
        // resolve attributes. The set drops tree datoms equal to them and keeps first-seen order.
        IDb loaded = ((IDb) call("get-db", c)).history();
        Set<Datom> ds = new LinkedHashSet<>();
        for (Object a : (Collection<?>) call("attr-id-set", c, fn(p -> true)))
            ds.addAll(loaded.datoms(EAVT, a));
        ds.addAll(treeDatoms(c, kw(sort)));
        ds.addAll(treeDatoms(c, kw(sort + "-hist")));
        return Db.of((String) RT.get(c.valAt(ROOTS), kw("db-id")), new ArrayList<>(ds)).history();
    }

    static boolean same(Datom x, Datom y) {
        // Only e, a and v are compared. Util.equiv compares v as Clojure = does, so numbers of
        // different boxed types can be equal.
        return x.e == y.e && x.a == y.a && Util.equiv(x.v, y.v);
    }

    /** Calls f on each pair of neighbouring datoms of sort's history tree, (null, first) to (last, null), a segment at a time. */
    static void pairs(Object db, Object sort, Object progress, BiConsumer<Datom, Datom> f) {
        IPersistentMap c = ctx(db);
        // prev carries across segments, so the pair that spans a segment boundary is also seen.
        Datom[] prev = {null};
        // The first four letters choose the tree, so "eavt" and "eavt-hist" both walk eavt-hist.
        walk(progress, segments(c, kw(name(sort).substring(0, 4) + "-hist")), s -> {
            for (Datom d : leaf(c, ((Object[]) s)[1])) {
                f.accept(prev[0], d);
                prev[0] = d;
            }
        });
        // An empty tree gives no calls at all, not (null, null).
        if (prev[0] != null)
            f.accept(prev[0], null);
    }

    /** Every key the roots reach, as the [id what] entries of the *-storage-seqs. */
    static List<Object> storage(IPersistentMap c) {
        // Pods, then log, then index trees, then both fulltext trees; duplicates are kept.
        List<Object> out = new ArrayList<>((Collection<?>) call("pod-storage-seq", c));
        out.addAll((Collection<?>) call("log-storage-seq", c));
        for (Object k : trees(c))
            out.addAll((Collection<?>) call("index-storage-seq", c, k));
        for (String k : new String[]{"fulltext", "fulltext-hist"})
            out.addAll((Collection<?>) call("fulltext-storage-seq", c, kw(k)));
        return out;
    }

    static ClusterFS logDir(IPersistentMap c) {
        Object id = RT.get(c.valAt(ROOTS), kw("log-root-id"));
        // With no log root the directory is empty, so log() holds only the tail.
        return id == null ? new ClusterFS(List.of()) : node(c.valAt(OLOOKUP), id, ClusterFS.class);
    }

    static List<Object> log(IPersistentMap c) {
        List<Object> txs = new ArrayList<>();
        // Segment transactions come in segmentIds order, and the tail follows them.
        for (String id : logDir(c).segmentIds())
            txs.addAll(node(c.valAt(OLOOKUP), id, List.class));
        Object tail = RT.get(c.valAt(ROOTS), kw("log-tail"));
        if (tail != null)
            txs.addAll((Collection<?>) tail);
        return txs;
    }

    /** What crosscheck-i1-i2 returns: the datoms of db1's index i1 that db2's index i2 cannot find. */
    public static Object crosscheck(Object db1, String i1, Object db2, String i2, Object progress) {
        // db2's lookup function is built first and then applied to db1's datoms, so the result
        // holds db1's datoms.
        return ((IFn) call("unfindable-datom-seq", db2, kw(i2), progress)).invoke(((IDb) db1).datoms(kw(i1)));
    }

    static IPersistentMap report(String check, Collection<?> problems) {
        return RT.map(CHECK, check, PROBLEMS, PersistentVector.create(problems));
    }

    /** What f returns, or a report of check naming why f failed: one failing check stops no other. */
    public static Object safe(String check, IFn f) {
        try {
            return f.invoke();
        } catch (Exception | StackOverflowError e) {
            // An exception without a message is shown by its toString.
            return report(check, List.of("failed: " + (e.getMessage() == null ? e : e.getMessage())));
        }
    }

    static Object print(Object report) {
        // A check may return a plain java.util.Map, which is printed as key-value lines and turned
        // into a persistent map. Anything that is neither kind of map throws ClassCastException.
        if (!(report instanceof IPersistentMap)) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) report).entrySet())
                System.out.println(e.getKey() + " " + e.getValue());
            return PersistentArrayMap.create((Map<?, ?>) report);
        }
        Collection<?> problems = (Collection<?>) RT.get(report, PROBLEMS);
        // A report must hold a collection under :problems; an empty one prints ": ok".
        System.out.println(RT.get(report, CHECK) + (problems.isEmpty() ? ": ok" : ": " + problems.size() + " problem(s)"));
        for (Object p : problems)
            System.out.println("  " + p);
        return report;
    }

    /** Runs one check of CHECKS, whose arglists differ. */
    static Object check(String name, IPersistentMap c, Object progress) {
        switch (name) {
            case "validate-t-order":
                // validate-t-order gets a function from anything ctx accepts to its log.
                return call(name, c, fn(x -> log(ctx(x))), progress);
            case "crosscheck-dir-segs":
            case "crosscheck-log-representations":
            case "validate-garbage":
                return call(name, c, progress);
            case "clusterfs-path-reachability":
                // This check returns bare problems, so it is wrapped in a report here.
                return report(name, (Collection<?>) call(name, logDir(c), c.valAt(OLOOKUP), progress));
            case "validate-fulltext":
                return call(name, c, c.valAt(OLOOKUP));
            default:
                // Every other check takes only the context, with no progress.
                return call(name, c);
        }
    }

    /** Runs the named checks on the database o names, printing each report; their reports. */
    static Object run(Object o, String... names) {
        // One context is shared by every check, so its :db delay loads the Db at most once per
        // run.
        IPersistentMap c = ctx(o);
        Object progress = dots();
        List<Object> reports = new ArrayList<>();
        for (String name : names)
            reports.add(print(safe(name, fn(x -> check(name, c, progress)))));
        return PersistentVector.create(reports);
    }
}

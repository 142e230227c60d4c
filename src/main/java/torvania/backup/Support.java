package torvania.backup;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.Namespace;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentHashMap;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import clojure.lang.Symbol;
import torvania.cluster.Cluster;

/** Plumbing shared by torvania.backup's classes: its vars, protocol dispatch and the catalog. */
public final class Support {
    private Support() {
    }

    /** The root of a torvania.backup var, read at each call so that a rebound var is seen. */
    public static IFn fn(String name) {
        // getRawRoot reads the root binding only, so thread-local bindings of the var are not
        // seen.
        return (IFn) RT.var("torvania.backup", name).getRawRoot();
    }

    public static IFn core(String name) {
        return (IFn) RT.var("clojure.core", name).getRawRoot();
    }

    public static Object get(Object map, String key) {
        return RT.get(map, Keyword.intern(key));
    }

    /** A map whose String keys become keywords: map("k", v) is {:k v}. */
    public static IPersistentMap map(Object... keyvals) {
        // Keys are converted in place in the caller's array; only Strings at even positions
        // change, so String values stay strings.
        for (int i = 0; i < keyvals.length; i += 2)
            if (keyvals[i] instanceof String)
                keyvals[i] = Keyword.intern((String) keyvals[i]);
        return RT.map(keyvals);
    }

    /** The map of keyword arguments ([& {:keys ...}]), asserting the :pre that each required key has a value. */
    public static Object kwargs(ISeq args, String... required) {
        // No args give an empty map; a single arg is taken as the map itself; otherwise args are
        // key/value pairs, a later duplicate key winning.
        Object m = args == null ? PersistentArrayMap.EMPTY
                : args.next() == null ? args.first() : PersistentArrayMap.createAsIfByAssoc(RT.toArray(args));
        for (String k : required)
            pre(k, get(m, k));
        return m;
    }

    /** Asserts the :pre that each named argument has a value: pre("id", id, "lookup", lookup). */
    public static void pre(Object... namesAndValues) {
        // Names sit at even positions and values after them; only null fails, so false passes.
        for (int i = 0; i < namesAndValues.length; i += 2)
            if (namesAndValues[i + 1] == null)
                throw new AssertionError("Assert failed: " + namesAndValues[i]);
    }

    public static Object retry(Supplier<Object> f) {
        // What counts as retryable, and how often, is decided by the torvania.backup/retry var.
        return fn("retry").invoke(new AFn() {
            public Object invoke() {
                return f.get();
            }
        });
    }

    /** What a deftype leaves in its namespace at load time: its class, imported. */
    public static Object importType(Class<?> c) {
        return Namespace.findOrCreate(Symbol.intern("torvania.backup")).importClass(c);
    }

    public static IFn lookup(Cluster c) {
        return new AFunction() {
            public Object invoke(Object k) {
                // The key must be a String; Cluster.get answers null for a missing key.
                return c.get((String) k);
            }
        };
    }

    /** Copies a database's trees, read through lookup, with the copier's method: its index, when it has one, and its log. */
    public static void copyTrees(Object copier, String method, Object roots, Object lookup) {
        // A database has no index root before its first index, so only the log is copied then; the
        // log is always copied, after the index.
        Object index = get(roots, "index-root-id"), log = get(roots, "log-root-id");
        if (index != null)
            fn(method).invoke(copier, fn("create-parent-node").invoke(index,
                    fn("index-top-walker").invoke(fn("lookup-val").invoke(lookup, index, false)), lookup));
        fn(method).invoke(copier, fn("create-parent-node").invoke(log, fn("log-root-walker").invoke(log, lookup, false), lookup));
    }

    /** The db-id of a database's cluster, from its key prefix "db-id/". */
    public static String dbId(Cluster c) {
        // Drops the trailing slash: prefix "abc/" gives "abc". The system cluster's prefix is
        // empty, so there substring(0, -1) throws.
        return c.prefix().substring(0, c.prefix().length() - 1);
    }

    /** The storage's catalog {:dbs {name db-id} :deleted #{db-id}}, empty before the first database. */
    public static IPersistentMap catalog(Cluster system) {
        return catalog(system.pod("catalog"));
    }

    private static IPersistentMap catalog(Cluster.Pod p) {
        // No catalog pod yet means an empty catalog, not an error.
        return p == null ? map("dbs", PersistentHashMap.EMPTY, "deleted", PersistentHashSet.EMPTY)
                : (IPersistentMap) p.value;
    }

    /** Replaces the catalog with f of it by compare-and-set, calling f again after a lost race. */
    public static void updateCatalog(Cluster system, UnaryOperator<IPersistentMap> f) {
        // f may run many times and is applied to a freshly read catalog each time, so it must not
        // have side effects; the retries have no bound.
        while (true) {
            Cluster.Pod p = system.pod("catalog");
            // Rev -1 asks cas to insert the first catalog; a concurrent first writer makes it
            // answer false, and the loop rereads.
            if (system.cas("catalog", p == null ? -1 : p.rev, f.apply(catalog(p))))
                return;
        }
    }
}

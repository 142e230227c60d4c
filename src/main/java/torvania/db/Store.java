package torvania.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashMap;
import clojure.lang.PersistentVector;
import clojure.lang.Tuple;
import clojure.lang.Util;
import torvania.cluster.Cluster;
import torvania.clusterfs.ClusterFS;
import torvania.fulltext.Root;
import torvania.index.DirNode;
import torvania.index.RootNode;

/**
 * A database in its cluster: the roots pod, the log (ClusterFS segments and the tail) and the
 * index trees, written by the transactor and read by every peer.
 */
public final class Store {
    /**
     * Key of the pod holding the roots map.
     */
    public static final String ROOTS = "roots";
    public static final Keyword DB_ID = Db.kw("db-id"), LOG_ROOT_ID = Db.kw("log-root-id"),
            LOG_TAIL = Db.kw("log-tail"), INDEX_ROOT_ID = Db.kw("index-root-id"), T = Db.kw("t"),
            DATA = Db.kw("data");
    /** Datoms per leaf segment and segments per dir of an index tree. */
    static final int SEG = 1024, DIR = 256;
    private static final List<Keyword> SORTS = List.of(Db.EAVT, Db.AEVT, Db.AVET, Db.RAET);

    private Store() {
    }

    /** Writes the roots of a new database (transaction 0 in the log tail) and returns its value. */
    public static Db create(Cluster c, String dbId) {
        // The empty ClusterFS is written before the roots, so the roots never name a missing id.
        String fsId = Cluster.newId();
        c.put(fsId, new ClusterFS(List.of()));
        List<Datom> boot = Db.bootstrap();
        IPersistentMap roots = PersistentHashMap.create(DB_ID, dbId, LOG_ROOT_ID, fsId,
                LOG_TAIL, PersistentVector.create(List.of(tx(0, boot))), Db.kw("log/version"), 1L,
                Db.kw("index/version"), 1L);
        // A failed set means roots exist already; the unreferenced ClusterFS is removed.
        if (!c.cas(ROOTS, -1, roots)) {
            c.delete(fsId);
            throw new IllegalStateException("Database " + dbId + " exists already");
        }
        return Db.of(dbId, boot);
    }

    /** A log transaction {:t t :data [Datom...]}. */
    public static IPersistentMap tx(long t, List<Datom> data) {
        return PersistentHashMap.create(T, t, DATA, PersistentVector.create(data));
    }

    /** The roots map, or null when the cluster holds no database. */
    public static Map<?, ?> roots(Cluster c) {
        Cluster.Pod p = c.pod(ROOTS);
        return p == null ? null : (Map<?, ?>) p.value;
    }

    /** Replaces the roots with f of them by compare-and-set, calling f again after a lost race. */
    public static IPersistentMap update(Cluster c, Function<IPersistentMap, IPersistentMap> f) {
        // f can run more than once and must tolerate being repeated.
        while (true) {
            Cluster.Pod p = c.pod(ROOTS);
            if (p == null)
                throw new IllegalStateException("No database in " + c.prefix());
            IPersistentMap next = f.apply((IPersistentMap) p.value);
            if (c.cas(ROOTS, p.rev, next))
                return next;
        }
    }

    /** Adds transaction t to the log tail. */
    public static IPersistentMap append(Cluster c, long t, List<Datom> data) {
        // The tail must stay in t order; txsAfter and segmentTail rely on it.
        return update(c, r -> r.assoc(LOG_TAIL, ((IPersistentVector) r.valAt(LOG_TAIL)).cons(tx(t, data))));
    }

    /** Moves the tail into a new log segment when it holds at least threshold (and one) transactions. */
    public static boolean segmentTail(Cluster c, int threshold) {
        Map<?, ?> r = roots(c);
        List<?> tail = (List<?>) r.get(LOG_TAIL);
        // Even with threshold 0 an empty tail is never segmented.
        if (tail.isEmpty() || tail.size() < threshold)
            return false;
        long last = t(tail.get(tail.size() - 1));
        String segId = Cluster.newId(), oldFs = (String) r.get(LOG_ROOT_ID), fsId = Cluster.newId();
        // The segment and the new ClusterFS are written before the roots switch, so both old and
        // new roots point at complete data.
        c.put(segId, PersistentVector.create(tail));
        c.put(fsId, ((ClusterFS) need(c, oldFs)).with(t(tail.get(0)), last, segId));
        // The tail is filtered again on the current roots, since appends may have landed
        // meanwhile: moving t 5..8 keeps a t 9 added after the read.
        update(c, cur -> {
            // Another segmentation or excision changed the log root; refuse rather than lose its
            // entries.
            sameLog(cur, oldFs);
            List<Object> rest = new ArrayList<>();
            for (Object o : (List<?>) cur.valAt(LOG_TAIL))
                if (t(o) > last)
                    rest.add(o);
            return cur.assoc(LOG_ROOT_ID, fsId).assoc(LOG_TAIL, PersistentVector.create(rest));
        });
        // The old ClusterFS goes only after the roots stop naming it; readers still holding the
        // old roots fail in need, and load retries.
        c.delete(oldFs);
        return true;
    }

    private static long t(Object tx) {
        return (Long) ((Map<?, ?>) tx).get(T);
    }

    private static void sameLog(IPersistentMap roots, String fsId) {
        if (!fsId.equals(roots.valAt(LOG_ROOT_ID)))
            throw new IllegalStateException("The log changed under this writer");
    }

    /** The value under id, which must be there. */
    public static Object need(Cluster c, Object id) {
        Object v = c.get((String) id);
        if (v == null)
            throw new IllegalStateException("Missing segment " + c.prefix() + id);
        return v;
    }

    /** The log's transactions with t above afterT, in t order: from segments, then the tail. */
    public static List<Map<?, ?>> txsAfter(Cluster c, Map<?, ?> roots, long afterT) {
        List<Map<?, ?>> out = new ArrayList<>();
        List<Object> txs = new ArrayList<>();
        // Entries whose second element, their last t, is at or before afterT are skipped without
        // reading the segment.
        for (IPersistentVector e : ((ClusterFS) need(c, roots.get(LOG_ROOT_ID))).entries)
            if ((Long) e.nth(1) > afterT)
                txs.addAll((List<?>) need(c, e.nth(2)));
        txs.addAll((List<?>) roots.get(LOG_TAIL));
        // Still filtered per transaction, since a kept segment can begin at or before afterT.
        for (Object tx : txs)
            if (t(tx) > afterT)
                out.add((Map<?, ?>) tx);
        return out;
    }

    static Db load(Cluster c) {
        // Up to three tries, each reading fresh roots.
        for (int tries = 1; ; tries++) {
            try {
                Map<?, ?> r = roots(c);
                if (r == null)
                    throw new IllegalArgumentException("No database in " + c.prefix());
                List<Datom> datoms = new ArrayList<>();
                // -1 when there is no index, so every logged transaction, t 0 included, is read.
                long indexT = -1;
                if (r.get(INDEX_ROOT_ID) != null) {
                    Map<?, ?> index = (Map<?, ?>) need(c, r.get(INDEX_ROOT_ID));
                    indexT = (Long) index.get(T);
                    // Only the eavt trees are read; current and history together hold each indexed
                    // datom once.
                    for (Keyword k : List.of(Db.EAVT, Db.kw("eavt-hist")))
                        if (index.get(k) != null)
                            datoms.addAll(treeDatoms(c, (String) index.get(k)));
                }
                for (Map<?, ?> tx : txsAfter(c, r, indexT))
                    datoms.addAll((List<Datom>) tx.get(DATA));
                return Db.of((String) r.get(DB_ID), datoms);
            } catch (IllegalStateException e) {
                // the writer deletes what a newer root replaced; read the newer roots
                if (tries == 3)
                    throw e;
            }
        }
    }

    /** The datoms of an index tree, in its order. */
    public static List<Datom> treeDatoms(Cluster c, String rootId) {
        List<Datom> out = new ArrayList<>();
        for (String dir : ((RootNode) need(c, rootId)).dirIds)
            for (String seg : ((DirNode) need(c, dir)).segIds)
                out.addAll((List<Datom>) need(c, seg));
        return out;
    }

    private static String writeTree(Cluster c, List<Datom> sorted) {
        List<String> dirIds = new ArrayList<>();
        // For 600,000 datoms: 3 dirs and 586 segments, the last one holding 928 datoms.
        for (int i = 0; i < sorted.size(); i += SEG * DIR) {
            List<String> segIds = new ArrayList<>();
            List<Datom> firsts = new ArrayList<>();
            for (int j = i; j < Math.min(i + SEG * DIR, sorted.size()); j += SEG) {
                segIds.add(put(c, PersistentVector.create(sorted.subList(j, Math.min(j + SEG, sorted.size())))));
                firsts.add(sorted.get(j));
            }
            dirIds.add(put(c, new DirNode(segIds, firsts)));
        }
        return put(c, new RootNode(dirIds));
    }

    private static String put(Cluster c, Object value) {
        String id = Cluster.newId();
        c.put(id, value);
        return id;
    }

    /**
     * Writes the index of db up to t, leaving out excised datoms and the history of no-history
     * attributes, and returns the id of its root map {:t t, :eavt id, :eavt-hist id, ... :fulltext id}.
     */
    public static String buildIndex(Cluster c, Db db, long t) {
        IDb at = db.asOf(t);
        Predicate<Datom> gone = excised(at);
        // A history datom in this set goes to the current tree; any other datom goes to history
        // unless it is excised or its attribute is noHistory.
        Set<Datom> current = new HashSet<>(at.datoms(Db.EAVT));
        Map<Object, Object> root = new HashMap<>();
        root.put(T, Db.toT(t));
        List<IPersistentVector> text = new ArrayList<>(), textHist = new ArrayList<>();
        for (Keyword k : SORTS) {
            List<Datom> cur = new ArrayList<>(), hist = new ArrayList<>();
            for (Datom d : at.history().datoms(k))
                if (!gone.test(d) && current.contains(d))
                    cur.add(d);
                else if (!gone.test(d) && !Boolean.TRUE.equals(at.attribute(d.a).get(Db.kw("db/noHistory"))))
                    hist.add(d);
            // Tokens are taken in the eavt pass only, so each tuple is added once, not once per
            // sort.
            if (k == Db.EAVT) {
                tokens(at, cur, text);
                tokens(at, hist, textHist);
            }
            // Empty trees are not written, and the root map then lacks their key.
            if (!cur.isEmpty())
                root.put(k, writeTree(c, cur));
            if (!hist.isEmpty())
                root.put(Db.kw(k.getName() + "-hist"), writeTree(c, hist));
        }
        if (!text.isEmpty())
            root.put(Db.kw("fulltext"), writeText(c, text));
        if (!textHist.isEmpty())
            root.put(Db.kw("fulltext-hist"), writeText(c, textHist));
        return put(c, PersistentHashMap.create(root));
    }

    /** Adds [token e a v tx] for each word of the asserted values of fulltext attributes. */
    private static void tokens(IDb db, List<Datom> datoms, List<IPersistentVector> out) {
        for (Datom d : datoms)
            if (d.added && Boolean.TRUE.equals(db.attribute(d.a).get(Db.kw("db/fulltext"))))
                for (String token : new HashSet<>(Arrays.asList(((String) d.v).toLowerCase().split("[^\\p{L}\\p{N}]+"))))
                    if (!token.isEmpty())
                        out.add(Tuple.create(token, d.e, d.a, d.v, d.tx));
    }

    private static String writeText(Cluster c, List<IPersistentVector> tuples) {
        // Tuples are ordered by token, then e, a, v and tx.
        tuples.sort((x, y) -> {
            for (int i = 0; i < 5; i++) {
                int r = Datom.compareValues(x.nth(i), y.nth(i));
                if (r != 0)
                    return r;
            }
            return 0;
        });
        List<String> segIds = new ArrayList<>();
        // A fulltext index is a flat list of segments, with no dirs.
        for (int i = 0; i < tuples.size(); i += SEG)
            segIds.add(put(c, PersistentVector.create(tuples.subList(i, Math.min(i + SEG, tuples.size())))));
        return put(c, new Root(segIds));
    }

    /** Makes the index under indexRootId the database's index, and deletes the one it replaces. */
    public static void adoptIndex(Cluster c, String indexRootId) {
        // Written inside f; the run whose compare-and-set lands is the last one to write it.
        Object[] old = new Object[1];
        update(c, r -> {
            old[0] = r.valAt(INDEX_ROOT_ID);
            return r.assoc(INDEX_ROOT_ID, indexRootId);
        });
        // Nothing to delete for a first index or when the same one is adopted again.
        if (old[0] == null || old[0].equals(indexRootId))
            return;
        // Non-String values such as :t give no node and are skipped.
        for (Object id : ((Map<?, ?>) need(c, old[0])).values()) {
            Object node = id instanceof String ? c.get((String) id) : null;
            List<String> children = node instanceof Root ? ((Root) node).segIds : List.of();
            if (node instanceof RootNode)
                for (String dir : ((RootNode) node).dirIds) {
                    children = new ArrayList<>(children);
                    children.addAll(((DirNode) need(c, dir)).segIds);
                    children.add(dir);
                }
            for (String child : children)
                c.delete(child);
            if (node != null)
                c.delete((String) id);
        }
        // The root map goes last, after every tree it names.
        c.delete((String) old[0]);
    }

    /**
     * Which datoms the excision requests of db remove: those of the target entity (only the
     * :db.excise/attrs when given) or of the target attribute, in transactions before the request
     * and, when :db.excise/before (a t) is given, before that t, with the retractions of those
     * assertions. The requests themselves stay.
     */
    public static Predicate<Datom> excised(IDb db) {
        List<Predicate<Datom>> rules = new ArrayList<>();
        // Each request is an entity whose excise value is the target id.
        for (Datom req : db.datoms(Db.AEVT, Db.EXCISE)) {
            long x = req.e, target = (Long) req.v;
            Set<Object> only = new HashSet<>();
            for (Datom d : db.datoms(Db.EAVT, x, Db.EXCISE_ATTRS))
                only.add(d.v);
            // The cutoff defaults to the request's own t; :db.excise/before can only lower it.
            long before = Db.toT(req.tx);
            for (Datom d : db.datoms(Db.EAVT, x, Db.EXCISE_BEFORE))
                before = Math.min(before, (Long) d.v);
            long b = before;
            // The target counts as an attribute when db knows it as one, otherwise as an entity.
            boolean attr = db.attribute(target) != null;
            // d.e != x keeps the request's own datoms.
            rules.add(d -> d.e != x && Db.toT(d.tx) < b
                    && (attr ? d.a == target : d.e == target && (only.isEmpty() || only.contains(d.a))));
        }
        Predicate<Datom> rule = d -> rules.stream().anyMatch(r -> r.test(d));
        // a retraction goes with the excised assertion it retracts, so no history is left unpaired
        Set<Datom> paired = new HashSet<>();
        Datom prev = null;
        // Only a retraction directly after its matching assertion in eavt history order is paired;
        // with no requests history is not read.
        for (Datom d : rules.isEmpty() ? List.<Datom>of() : db.history().datoms(Db.EAVT)) {
            if (!d.added && prev != null && prev.added && prev.e == d.e && prev.a == d.a && Util.equiv(prev.v, d.v)
                    && rule.test(prev))
                paired.add(d);
            prev = d;
        }
        return d -> paired.contains(d) || rule.test(d);
    }

    /**
     * Rewrites the log without the datoms that the excision requests covered by the current index
     * remove: new segments and ClusterFS for those that held any, the tail filtered, the old ones
     * deleted. False when nothing was removed.
     */
    public static boolean exciseLog(Cluster c) {
        Map<?, ?> r = roots(c);
        if (r.get(INDEX_ROOT_ID) == null)
            return false;
        // Judged as of the index's t, so only requests the index already covers rewrite the log.
        Predicate<Datom> gone = excised(load(c).asOf((Long) ((Map<?, ?>) need(c, r.get(INDEX_ROOT_ID))).get(T)));
        String oldFs = (String) r.get(LOG_ROOT_ID);
        List<IPersistentVector> entries = new ArrayList<>();
        List<String> dropped = new ArrayList<>();
        for (IPersistentVector e : ((ClusterFS) need(c, oldFs)).entries) {
            // Unchanged segments keep their ids.
            List<?> kept = strip((List<?>) need(c, e.nth(2)), gone);
            if (kept != null) {
                dropped.add((String) e.nth(2));
                e = e.assocN(2, put(c, kept));
            }
            entries.add(e);
        }
        // A new ClusterFS is written only when some segment changed.
        String fsId = dropped.isEmpty() ? oldFs : put(c, new ClusterFS(entries));
        boolean[] changed = {!dropped.isEmpty()};
        update(c, cur -> {
            sameLog(cur, oldFs);
            List<?> tail = strip((List<?>) cur.valAt(LOG_TAIL), gone);
            // The tail is stripped inside update, against the tail current at that moment.
            changed[0] |= tail != null;
            return tail == null ? cur.assoc(LOG_ROOT_ID, fsId) : cur.assoc(LOG_ROOT_ID, fsId).assoc(LOG_TAIL, tail);
        });
        // The old ClusterFS is deleted only when it was replaced.
        if (!dropped.isEmpty())
            dropped.add(oldFs);
        for (String id : dropped)
            c.delete(id);
        return changed[0];
    }

    /** The transactions without the datoms gone removes, or null when it removes none. */
    private static List<?> strip(List<?> txs, Predicate<Datom> gone) {
        List<Object> out = new ArrayList<>();
        boolean removed = false;
        for (Object o : txs) {
            List<Datom> data = new ArrayList<>();
            for (Object d : (List<?>) ((Map<?, ?>) o).get(DATA))
                if (!gone.test((Datom) d))
                    data.add((Datom) d);
            removed |= data.size() < ((List<?>) ((Map<?, ?>) o).get(DATA)).size();
            // A transaction left with no datoms is kept, so no t disappears from the log.
            out.add(tx(t(o), data));
        }
        return removed ? PersistentVector.create(out) : null;
    }
}

/*
 * Keeps a database as one immutable vector of datoms in t order, plus maps derived from it at the
 * basis: current values per [e a], holders per [a v], idents and schema properties. of, plus, with
 * and without all build new values through grow. asOf, since and history share those maps and
 * change only the bounds that visible() filters by. Index reads sort the visible datoms once per
 * index and binary-search the prefix the caller gives. with turns transaction data into datoms at
 * nextT, grows a new Db from them and checks uniqueness on the result.
 */
package torvania.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentSet;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentHashMap;
import clojure.lang.PersistentHashSet;
import clojure.lang.PersistentVector;
import clojure.lang.Tuple;
import clojure.lang.Util;
import torvania.cluster.Cluster;

/**
 * An immutable database value: every datom up to its basis t held in memory in t order, with
 * as-of, since and history views and the schema those datoms install.
 */
public final class Db implements IDb {
    /** Transaction entity ids are TX_BASE + t; user entity ids start at USER_BASE, far above. */
    public static final long TX_BASE = 1L << 42, USER_BASE = 1L << 44;
    /**
     * Ids of the built-in attributes, in the order bootstrap installs them: row i of its table
     * gets id IDENT + i, so db/ident is 10 and db.excise/before is 21.
     */
    public static final long IDENT = 10, VALUE_TYPE = 11, CARDINALITY = 12, UNIQUE = 13, INDEX = 14,
            FULLTEXT = 15, NO_HISTORY = 16, DOC = 17, TX_INSTANT = 18, EXCISE = 19, EXCISE_ATTRS = 20,
            EXCISE_BEFORE = 21;
    /** The schema attributes, by id from IDENT on. */
    private static final Keyword[] SCHEMA = {kw("db/ident"), kw("db/valueType"), kw("db/cardinality"),
            kw("db/unique"), kw("db/index"), kw("db/fulltext"), kw("db/noHistory")};
    /**
     * Interned keywords, so the code compares them, and attribute properties, with ==;
     * Keyword.intern hands back one instance per name.
     */
    static final Keyword DB_ID = kw("db/id"), ADD = kw("db/add"), RETRACT = kw("db/retract"),
            EAVT = kw("eavt"), AEVT = kw("aevt"), AVET = kw("avet"), RAET = kw("raet"),
            ONE = kw("db.cardinality/one"), MANY = kw("db.cardinality/many"), REF = kw("db.type/ref");
    /**
     * Position matters: bootstrap picks a value type by its index here, and CLASSES holds the Java
     * class for the same index.
     */
    private static final List<Keyword> TYPES = List.of(kw("db.type/string"), kw("db.type/long"),
            kw("db.type/boolean"), kw("db.type/double"), kw("db.type/keyword"), kw("db.type/instant"),
            kw("db.type/uuid"), REF);
    /**
     * The class a value must have for the type at the same position of TYPES; the ref entry is
     * never consulted, since value() resolves ref values itself and refuses any other kind.
     */
    private static final Class<?>[] CLASSES = {String.class, Long.class, Boolean.class, Double.class,
            Keyword.class, Date.class, UUID.class, Long.class};

    private final String dbId;
    /**
     * Every datom, assertions and retractions alike, in t order; visible() stops at the first
     * datom past asOfT, so this order is what makes the as-of cut correct.
     */
    private final PersistentVector all;
    /**
     * basisT is the largest t grown in, -1 before any; nextEid is the id the next new entity gets,
     * kept above every entity id and every Long value grown in and never below USER_BASE.
     */
    private final long basisT, nextEid;
    /** [e a] -> set of current values at the basis, what a transaction builds on. */
    private final IPersistentMap current;
    /** [a v] -> set of the entities holding v for a at the basis, what uniqueness is checked on. */
    private final IPersistentMap holders;
    /**
     * idents maps an ident keyword to its entity id; attrs maps an entity id to the schema
     * properties db/ident through db/noHistory asserted on it. Like current and holders, both
     * reflect the basis, whatever view this is.
     */
    private final IPersistentMap idents, attrs;
    /**
     * A view shows datoms with sinceT < t <= asOfT; Long.MAX_VALUE and -1 mean no bound.
     */
    private final long asOfT, sinceT;
    /**
     * When true, the view shows every assertion and retraction in range instead of only the values
     * standing at asOfT.
     */
    private final boolean history;
    /**
     * Per-index sorted copies of visible(), built on first use; each Db, views included, starts
     * with empty caches because each one sees different datoms.
     */
    private final Map<Keyword, List<Datom>> sorted = new ConcurrentHashMap<>();
    /**
     * Null until visible() first runs; volatile, so a list set by one thread is seen whole by the
     * others.
     */
    private volatile List<Datom> visible;

    private Db(String dbId, PersistentVector all, long basisT, long nextEid, IPersistentMap current,
               IPersistentMap holders, IPersistentMap idents, IPersistentMap attrs, long asOfT, long sinceT, boolean history) {
        this.dbId = dbId;
        this.all = all;
        this.basisT = basisT;
        this.nextEid = nextEid;
        this.current = current;
        this.holders = holders;
        this.idents = idents;
        this.attrs = attrs;
        this.asOfT = asOfT;
        this.sinceT = sinceT;
        this.history = history;
    }

    /**
     * One instance per name, which is what lets the == comparisons on keywords in this class hold.
     */
    static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    /**
     * Example: t 5 gives 2^42 + 5. Tx ids stay below USER_BASE for any t under 3 * 2^42, so they
     * do not raise nextEid.
     */
    public static long toTx(long t) {
        return TX_BASE + t;
    }

    /** The t of a transaction id; a t is returned as it is. */
    public static long toT(long tx) {
        // Anything below TX_BASE is taken as a t already, so callers may pass either form:
        // toT(2^42 + 5) and toT(5) both give 5.
        return tx >= TX_BASE ? tx - TX_BASE : tx;
    }

    /** A new database: the built-in attributes, installed by transaction 0. */
    public static Db empty(String dbId) {
        return of(dbId, bootstrap());
    }

    /** The datoms of transaction 0, which installs the built-in attributes. */
    public static List<Datom> bootstrap() {
        // Each row is {ident, index into TYPES, cardinality flag, unique}. A flag of 0 makes the
        // attribute cardinality many, 1 marks it indexed, and a fourth entry is its db/unique
        // value instead of the index flag. Example: db/txInstant at row 8 gets id 18, type
        // db.type/instant, cardinality one and db/index true.
        Object[][] builtins = {{"db/ident", 4, 1, kw("db.unique/identity")}, {"db/valueType", 4}, {"db/cardinality", 4},
                {"db/unique", 4}, {"db/index", 2}, {"db/fulltext", 2}, {"db/noHistory", 2}, {"db/doc", 0},
                {"db/txInstant", 5, 1}, {"db/excise", 7}, {"db.excise/attrs", 7, 0}, {"db.excise/before", 1}};
        // Every built-in datom is asserted by transaction 0, so a new database has basisT 0.
        long tx = toTx(0);
        List<Datom> data = new ArrayList<>();
        for (int i = 0; i < builtins.length; i++) {
            Object[] b = builtins[i];
            long id = IDENT + i;
            data.add(new Datom(id, IDENT, kw((String) b[0]), tx, true));
            data.add(new Datom(id, VALUE_TYPE, TYPES.get((Integer) b[1]), tx, true));
            // A missing flag, or a flag of 1, means cardinality one.
            data.add(new Datom(id, CARDINALITY, b.length > 2 && b[2].equals(0) ? MANY : ONE, tx, true));
            if (b.length > 3)
                data.add(new Datom(id, UNIQUE, b[3], tx, true));
            else if (b.length > 2 && b[2].equals(1))
                data.add(new Datom(id, INDEX, true, tx, true));
        }
        // The transaction entity gets an instant, the epoch, just as with() gives one to every
        // later transaction.
        data.add(new Datom(tx, TX_INSTANT, new Date(0), tx, true));
        return data;
    }

    /** The database holding datoms, which are taken in t order. */
    public static Db of(String dbId, List<Datom> datoms) {
        // Copied so the caller's list is not reordered. List.sort is stable, so datoms of one
        // transaction keep the order they were given in, which grow then applies.
        List<Datom> inOrder = new ArrayList<>(datoms);
        inOrder.sort(Comparator.comparingLong(d -> d.tx));
        // Starts from the empty state: no datoms, basisT -1, ids from USER_BASE, no as-of or since
        // bound, and not a history view.
        return new Db(dbId, PersistentVector.EMPTY, -1, USER_BASE, PersistentHashMap.EMPTY, PersistentHashMap.EMPTY,
                PersistentHashMap.EMPTY, PersistentHashMap.EMPTY, Long.MAX_VALUE, -1, false).grow(inOrder);
    }

    /** The database read back from the roots in a database's cluster: its index and the log after. */
    public static Db load(Cluster dbCluster) {
        return Store.load(dbCluster);
    }

    /**
     * Folds the datoms, in the order given, onto this database's state and returns a new Db with
     * the same view bounds, leaving this one as it is. all must stay in t order for visible(), so
     * the datoms have to come at or after the basis t and in t order.
     */
    private Db grow(List<Datom> datoms) {
        PersistentVector all = this.all;
        IPersistentMap cur = current, hs = holders, ids = idents, ats = attrs;
        long bt = basisT, ne = nextEid;
        for (Datom d : datoms) {
            all = all.cons(d);
            bt = Math.max(bt, toT(d.tx));
            if (d.e >= ne)
                ne = d.e + 1;
            // A Long value at or above the counter also moves it, so an id given as a ref value is
            // never handed out again; this applies to values of any Long attribute as well.
            if (d.v instanceof Long && (Long) d.v >= ne)
                ne = (Long) d.v + 1;
            // Keeps current as [e a] -> set of values: an assertion adds v, a retraction removes
            // it, and an emptied set is dropped so the map holds no empty entries.
            Object k = Tuple.create(d.e, d.a);
            IPersistentSet vs = (IPersistentSet) cur.valAt(k, PersistentHashSet.EMPTY);
            vs = d.added ? (IPersistentSet) vs.cons(d.v) : vs.disjoin(d.v);
            cur = vs.count() == 0 ? cur.without(k) : cur.assoc(k, vs);
            // The same for holders, [a v] -> entities, which with() reads to find a unique value
            // held twice.
            Object h = Tuple.create(d.a, d.v);
            IPersistentSet es = (IPersistentSet) hs.valAt(h, PersistentHashSet.EMPTY);
            es = d.added ? (IPersistentSet) es.cons(d.e) : es.disjoin(d.e);
            hs = es.count() == 0 ? hs.without(h) : hs.assoc(h, es);
            // Only ids 10 to 16 are recorded as properties. SCHEMA[d.a - IDENT] names the
            // property, so db/cardinality, id 12, lands under SCHEMA[2].
            if (d.a >= IDENT && d.a <= NO_HISTORY) {
                Keyword prop = SCHEMA[(int) (d.a - IDENT)];
                IPersistentMap p = (IPersistentMap) ats.valAt(d.e, PersistentArrayMap.EMPTY);
                // A retraction removes the property only while it still holds the retracted value,
                // so a retraction of an old value that comes after a newer assertion keeps the
                // newer one.
                if (d.added)
                    p = p.assoc(prop, d.v);
                else if (Util.equiv(p.valAt(prop), d.v))
                    p = p.without(prop);
                // The entity keeps an entry even after all its properties are retracted;
                // attribute() treats one without db/valueType as no attribute.
                ats = ats.assoc(d.e, p);
                // An ident points to whichever entity asserted it last, and it is dropped only
                // when the retracting entity is the one it points to.
                if (d.a == IDENT && d.added)
                    ids = ids.assoc(d.v, d.e);
                else if (d.a == IDENT && Util.equiv(ids.valAt(d.v), d.e))
                    ids = ids.without(d.v);
            }
        }
        return new Db(dbId, all, bt, ne, cur, hs, ids, ats, asOfT, sinceT, history);
    }

    /** This database without the datoms gone matches, as an index that excised them leaves it. */
    public Db without(Predicate<Datom> gone) {
        List<Datom> kept = new ArrayList<>();
        for (Object d : all)
            if (!gone.test((Datom) d))
                kept.add((Datom) d);
        // Rebuilt through of, so current, holders, idents and attrs forget the dropped datoms.
        // basisT is kept even when the last transactions lose every datom, and nextEid takes the
        // larger value so no id is given out twice.
        Db d = of(dbId, kept);
        return new Db(dbId, d.all, basisT, Math.max(nextEid, d.nextEid), d.current, d.holders, d.idents, d.attrs,
                asOfT, sinceT, history);
    }

    /** This database with the datoms of its next transactions, in t order, as a peer gets them pushed. */
    public Db plus(List<Datom> txData) {
        // Keeps this Db's view bounds; the datoms must be later than basisT and in t order, as
        // grow needs.
        return grow(txData);
    }

    private Db view(long asOf, long since, boolean hist) {
        // Shares the datoms and the basis maps; only the bounds change, and the new Db's caches
        // start empty.
        return new Db(dbId, all, basisT, nextEid, current, holders, idents, attrs, asOf, since, hist);
    }

    public String dbId() {
        return dbId;
    }

    public long basisT() {
        return basisT;
    }

    public long nextT() {
        // The t that with() uses for its transaction.
        return basisT + 1;
    }

    public IDb asOf(long t) {
        // Takes the smaller bound, so as-of on an as-of view can only narrow; t may be a t or a tx
        // id. Example: asOf(7).asOf(9) still shows only t <= 7.
        return view(Math.min(asOfT, toT(t)), sinceT, history);
    }

    public IDb since(long t) {
        // Likewise the larger since bound wins: since(3).since(1) shows t > 3.
        return view(asOfT, Math.max(sinceT, toT(t)), history);
    }

    public IDb history() {
        return view(asOfT, sinceT, true);
    }

    /** The datoms this view shows: in t order for a history view, else in the order each [e a v] first appeared. */
    private List<Datom> visible() {
        if (visible == null) {
            List<Datom> out = new ArrayList<>();
            // Keyed by [e a v], this map keeps the last datom of each triple at the position where
            // the triple first appeared, since LinkedHashMap keeps insertion order when a key is
            // put again.
            Map<Object, Datom> last = new LinkedHashMap<>();
            for (Object o : all) {
                Datom d = (Datom) o;
                long t = toT(d.tx);
                // all is in t order, so every later datom is past asOfT too.
                if (t > asOfT)
                    break;
                // A history view keeps every datom after sinceT, assertion or retraction. A plain
                // view only tracks the last state of each triple, including triples at or before
                // sinceT.
                if (history && t > sinceT)
                    out.add(d);
                else if (!history)
                    last.put(Tuple.create(d.e, d.a, d.v), d);
            }
            // A triple shows when its last datom up to asOfT is an assertion made after sinceT.
            // Example: asserted at t 3, retracted at 5 and asserted at 7, it shows as of 8 and
            // since 6, but is hidden as of 6. In a history view last is empty, so this loop adds
            // nothing.
            for (Datom d : last.values())
                if (d.added && toT(d.tx) > sinceT)
                    out.add(d);
            visible = out;
        }
        return visible;
    }

    private List<Datom> sorted(Keyword index) {
        return sorted.computeIfAbsent(index, k -> {
            // Checked by identity, which works because the index keywords are interned.
            if (k != EAVT && k != AEVT && k != AVET && k != RAET)
                throw new IllegalArgumentException("Unknown index " + k + ", expected :eavt :aevt :avet or :raet");
            List<Datom> out = new ArrayList<>();
            for (Datom d : visible()) {
                IPersistentMap p = (IPersistentMap) attrs.valAt(d.a, PersistentArrayMap.EMPTY);
                boolean ref = p.valAt(SCHEMA[1]) == REF;
                // avet takes only datoms of attributes with db/index true or any db/unique; raet
                // takes only those of ref attributes; eavt and aevt take all. The attribute
                // properties come from the basis, not from the view's bounds.
                if (k == AVET ? Boolean.TRUE.equals(p.valAt(SCHEMA[4])) || p.valAt(SCHEMA[3]) != null : k != RAET || ref)
                    out.add(d);
            }
            out.sort(Datom.comparator(k));
            return out;
        });
    }

    public List<Datom> datoms(Keyword index, Object... components) {
        List<Datom> src = sorted(index);
        // The letter order of the components: eavt, aevt and avet as named, and raet as vaet,
        // since r holds the value position in that index.
        String order = index.getName().replace('r', 'v');
        Object[] want = new Object[components.length];
        Long attr = null;
        for (int i = 0; i < want.length; i++) {
            char c = order.charAt(i);
            Object x = components[i];
            // e and a always go through entid; a keyword v does when the index is raet or the
            // attribute given before it is a ref. In eavt, aevt and avet a comes before v, so attr
            // is set by then.
            if (c == 'e' || c == 'a' || (c == 'v' && x instanceof Keyword && (index == RAET || isRef(attr))))
                x = entid(x);
            else if (c == 't' && x instanceof Number)
                x = toTx(toT(((Number) x).longValue()));
            // An unknown ident, or a null component, matches nothing.
            if (x == null)
                return new ArrayList<>();
            if (c == 'a')
                attr = (Long) x;
            want[i] = x;
        }
        // the first datom whose leading components are not below want, then the run that matches them
        int lo = 0, hi = src.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (compare(src.get(mid), order, want) < 0)
                lo = mid + 1;
            else
                hi = mid;
        }
        int end = lo;
        while (end < src.size() && compare(src.get(end), order, want) == 0)
            end++;
        // A copy, so callers cannot change the cached index.
        return new ArrayList<>(src.subList(lo, end));
    }

    /** How the leading components of d, in the index's sort order, compare with want. */
    private static int compare(Datom d, String order, Object[] want) {
        for (int i = 0; i < want.length; i++) {
            // Stops at the first component that differs. Only as many components as want holds are
            // compared, so a shorter want matches a wider run.
            int c = Datom.compareValues(d.part(order.charAt(i)), want[i]);
            if (c != 0)
                return c;
        }
        return 0;
    }

    public List<Datom> indexRange(Object attr, Object start, Object end) {
        List<Datom> out = new ArrayList<>();
        // Reads the avet run of the attribute, so an attribute that is neither indexed nor unique
        // gives nothing; the bounds are half-open, start <= v < end.
        for (Datom d : datoms(AVET, attr))
            if ((start == null || Datom.compareValues(d.v, start) >= 0) && (end == null || Datom.compareValues(d.v, end) < 0))
                out.add(d);
        return out;
    }

    public Long entid(Object identOrId) {
        // Any number is taken as an id as it is, whether or not an entity has it; anything else is
        // looked up as an ident, giving null when unknown.
        if (identOrId instanceof Number)
            return ((Number) identOrId).longValue();
        return (Long) idents.valAt(identOrId);
    }

    public Keyword ident(long id) {
        // Null when the entity has no db/ident among its recorded properties.
        return (Keyword) ((IPersistentMap) attrs.valAt(id, PersistentArrayMap.EMPTY)).valAt(SCHEMA[0]);
    }

    private boolean isRef(Long attr) {
        Map p = attr == null ? null : attribute(attr);
        return p != null && p.get(SCHEMA[1]) == REF;
    }

    public Map attribute(Object identOrId) {
        Long id = entid(identOrId);
        IPersistentMap p = id == null ? null : (IPersistentMap) attrs.valAt(id);
        // An entity counts as an attribute only once it has a db/valueType.
        if (p == null || p.valAt(SCHEMA[1]) == null)
            return null;
        // Defaults come first and the stored properties are laid over them by cons, so an asserted
        // cardinality or index replaces the default. Example: db/doc, with only ident, value type
        // and cardinality one stored, reads back with index, fulltext and noHistory false.
        IPersistentMap m = PersistentHashMap.create(DB_ID, id, SCHEMA[2], ONE, SCHEMA[4], false, SCHEMA[5], false,
                SCHEMA[6], false);
        for (Object o : p)
            m = (IPersistentMap) m.cons(o);
        return (Map) m;
    }

    public Map entity(Object identOrId) {
        Long id = entid(identOrId);
        if (id == null)
            return null;
        Map<Object, Object> m = new HashMap<>();
        m.put(DB_ID, id);
        // Reads the view's eavt run for the entity, so as-of and since bounds apply to the values,
        // while the attribute properties come from the basis.
        for (Datom d : datoms(EAVT, id)) {
            Keyword a = ident(d.a);
            Map p = attribute(d.a);
            // Cardinality-many values gather into a set; for other attributes, the last datom in
            // eavt order wins.
            if (p != null && p.get(SCHEMA[2]) == MANY)
                m.put(a, ((IPersistentSet) m.getOrDefault(a, PersistentHashSet.EMPTY)).cons(d.v));
            else
                m.put(a, d.v);
        }
        // A number with no datoms still gives {:db/id n}; only an unknown ident gives null.
        return (Map) PersistentHashMap.create(m);
    }

    /**
     * Applies transaction data at t = nextT(): {:db-before :db-after :tx-data [Datom] :tempids {tempid id}}.
     * Refuses an unknown attribute, ident or operation, a value of the wrong type and a value of a
     * unique attribute that two entities would hold by an IllegalArgumentException that names it.
     */
    public Map with(List txData, Date instant) {
        // Every datom of this transaction carries tx, the id of t = basisT + 1.
        long tx = toTx(nextT());
        List<Object[]> ops = new ArrayList<>();
        // First pass: each item becomes an op {added?, entity ref, attribute properties, value}.
        // Attributes are checked here, so an unknown one fails before any id is given out.
        for (Object item : txData) {
            if (item instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) item;
                // A map without :db/id gets a fresh Object as its entity ref, which resolve treats
                // as a tempid of its own; that tempid never shows in :tempids, which reports only
                // strings and numbers.
                Object e = m.containsKey(DB_ID) ? m.get(DB_ID) : new Object();
                for (Map.Entry<?, ?> en : m.entrySet()) {
                    if (en.getKey() == DB_ID)
                        continue;
                    Map p = attributeOrRefuse(en.getKey());
                    // A collection under a cardinality-many attribute asserts each element. Under
                    // cardinality one the collection is the value itself, which value() refuses,
                    // since no value type's class is a collection.
                    if (p.get(SCHEMA[2]) == MANY && en.getValue() instanceof Collection)
                        for (Object v : (Collection<?>) en.getValue())
                            ops.add(new Object[]{true, e, p, v});
                    else
                        ops.add(new Object[]{true, e, p, en.getValue()});
                }
            } else if (item instanceof List && ((List<?>) item).size() == 4
                    && (((List<?>) item).get(0) == ADD || ((List<?>) item).get(0) == RETRACT)) {
                List<?> l = (List<?>) item;
                ops.add(new Object[]{l.get(0) == ADD, l.get(1), attributeOrRefuse(l.get(2)), l.get(3)});
            } else
                throw new IllegalArgumentException("Not transaction data: " + item
                        + " (expected [:db/add e a v], [:db/retract e a v] or a map)");
        }
        // ids maps each tempid to the id it got, in order of first use; next is an array so that
        // resolve can advance the counter from nextEid.
        Map<Object, Long> ids = new LinkedHashMap<>();
        long[] next = {nextEid};
        // work tracks the [e a] values as the ops apply, starting from the basis. changes keeps
        // one datom per [e a v], from the last op on it, at the position where the triple first
        // appeared.
        IPersistentMap work = current;
        Map<Object, Datom> changes = new LinkedHashMap<>();
        for (Object[] op : ops) {
            boolean add = (Boolean) op[0];
            Map p = (Map) op[2];
            long e = resolve(op[1], ids, next), a = (Long) p.get(DB_ID);
            Object v = value(p, op[3], ids, next);
            Object k = Tuple.create(e, a);
            IPersistentSet vs = (IPersistentSet) work.valAt(k, PersistentHashSet.EMPTY);
            // A cardinality-one assertion retracts every other value the entity holds for the
            // attribute at this point, then leaves v as the only one. Example: entity 100 holds
            // :name "a", and [:db/add 100 :name "b"] records a retraction of "a" and an assertion
            // of "b".
            if (add && p.get(SCHEMA[2]) == ONE)
                for (Object old : (Iterable<?>) vs)
                    if (!Util.equiv(old, v))
                        changes.put(Tuple.create(e, a, old), new Datom(e, a, old, tx, false));
            if (add && p.get(SCHEMA[2]) == ONE)
                vs = PersistentHashSet.EMPTY;
            vs = add ? (IPersistentSet) vs.cons(v) : vs.disjoin(v);
            work = work.assoc(k, vs);
            changes.put(Tuple.create(e, a, v), new Datom(e, a, v, tx, add));
        }
        List<Datom> data = new ArrayList<>();
        // The two passes put retractions before assertions in :tx-data. A datom is kept only if it
        // changes the basis, so an assertion of a value already held or a retraction of one not
        // held is dropped. Example: adding a new value and retracting it in the same transaction
        // leaves only a retraction of a value the basis never held, so nothing is kept.
        for (int pass = 0; pass < 2; pass++)
            for (Datom d : changes.values()) {
                IPersistentSet before = (IPersistentSet) current.valAt(Tuple.create(d.e, d.a), PersistentHashSet.EMPTY);
                if (d.added == (pass == 1) && before.contains(d.v) != d.added)
                    data.add(d);
            }
        // Every transaction asserts its instant, even one whose other data all drop out, so t
        // still advances.
        data.add(new Datom(tx, TX_INSTANT, instant, tx, true));
        // The uniqueness check below runs on the grown result; when it throws, no database is
        // returned and this one is unchanged.
        Db after = grow(data);
        for (Datom d : data) {
            Map p = after.attribute(d.a);
            IPersistentSet es = (IPersistentSet) after.holders.valAt(Tuple.create(d.a, d.v));
            // An asserted value of a unique attribute is refused when more than one entity holds
            // it afterwards, whether the other holder came earlier or in this same transaction.
            if (d.added && p.get(SCHEMA[3]) != null && es.count() > 1)
                throw new IllegalArgumentException("Value " + d.v + " of unique attribute " + p.get(SCHEMA[0])
                        + " would be held by entities " + es);
        }
        Map<Object, Long> tempids = new LinkedHashMap<>();
        // Negative number tempids appear here as Long keys, as resolve normalised them.
        for (Map.Entry<Object, Long> en : ids.entrySet())
            if (en.getKey() instanceof String || en.getKey() instanceof Number)
                tempids.put(en.getKey(), en.getValue());
        return PersistentHashMap.create(kw("db-before"), this, kw("db-after"), after,
                kw("tx-data"), PersistentVector.create(data), kw("tempids"), PersistentHashMap.create(tempids));
    }

    private Map attributeOrRefuse(Object a) {
        Map p = attribute(a);
        if (p == null)
            throw new IllegalArgumentException("Unknown attribute: " + a);
        return p;
    }

    /** The id an entity reference names; a tempid (a string, a negative number) gets a new id. */
    private long resolve(Object x, Map<Object, Long> ids, long[] next) {
        // Keywords must be known idents; a non-negative number is an id used as it is, even if
        // nothing holds it yet.
        if (x instanceof Keyword) {
            Long id = entid(x);
            if (id == null)
                throw new IllegalArgumentException("Unknown ident: " + x);
            return id;
        }
        if (x instanceof Number && ((Number) x).longValue() >= 0)
            return ((Number) x).longValue();
        // Negative numbers are made Long, so -1 as an Integer and -1 as a Long name the same
        // tempid.
        if (x instanceof Number)
            x = ((Number) x).longValue();
        // Each tempid, of whatever kind, gets one new id per transaction: its first use takes
        // next[0] and bumps it, and later uses reuse that id. Example: with nextEid N, "a" then
        // "b" then "a" give N, N + 1 and N.
        Long id = ids.get(x);
        if (id == null)
            ids.put(x, id = next[0]++);
        return id;
    }

    /** v checked against the attribute's value type; refs resolved, whole numbers made longs. */
    private Object value(Map p, Object v, Map<Object, Long> ids, long[] next) {
        Keyword type = (Keyword) p.get(SCHEMA[1]);
        // A ref given as a keyword, string or number is resolved like an entity reference, so a
        // string or negative number here is a tempid too; a ref value of any other kind is refused
        // below.
        if (type == REF && (v instanceof Keyword || v instanceof String || v instanceof Number))
            return resolve(v, ids, next);
        // Smaller whole numbers become Long and Float becomes Double, so they pass the Long and
        // Double class checks.
        if (v instanceof Integer || v instanceof Short || v instanceof Byte)
            v = ((Number) v).longValue();
        else if (v instanceof Float)
            v = ((Float) v).doubleValue();
        long a = (Long) p.get(DB_ID);
        // Besides the class check, values of db/valueType must be one of TYPES and values of
        // db/cardinality must be ONE or MANY. Example: [:db/add e :db/valueType :db.type/foo]
        // passes the Keyword check but is refused.
        boolean ok = type != REF && CLASSES[TYPES.indexOf(type)].isInstance(v)
                && (a != VALUE_TYPE || TYPES.contains(v)) && (a != CARDINALITY || v == ONE || v == MANY);
        if (!ok)
            throw new IllegalArgumentException("Value " + v + " of attribute " + p.get(SCHEMA[0])
                    + " is not a valid " + type);
        return v;
    }
}

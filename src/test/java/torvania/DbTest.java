/*
 * Tests the Db value and its Store persistence. The in-memory tests cover tempids and cardinality,
 * refusal of bad data, uniqueness, the as-of, since and history views, and lookups by index
 * prefix. The storage tests write a database as log segments plus an index and read it back, and
 * check excision at indexing. transact is shared by all tests; given a cluster, it appends each
 * transaction to that cluster's log so Db.load can see it.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.Test;

import clojure.java.api.Clojure;
import clojure.lang.Keyword;
import clojure.lang.Util;
import torvania.cluster.Cluster;
import torvania.clusterfs.ClusterFS;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;
import torvania.db.Store;
import torvania.index.DirNode;
import torvania.index.RootNode;

public class DbTest {
    /**
     * Six attributes, each covering one feature: unique identity, many-cardinality keywords, a
     * ref, an indexed long, a noHistory string and a fulltext string.
     */
    static final String SCHEMA = "[{:db/ident :p/name :db/valueType :db.type/string :db/cardinality :db.cardinality/one :db/unique :db.unique/identity}"
            + " {:db/ident :p/tags :db/valueType :db.type/keyword :db/cardinality :db.cardinality/many}"
            + " {:db/ident :p/friend :db/valueType :db.type/ref :db/cardinality :db.cardinality/one}"
            + " {:db/ident :p/age :db/valueType :db.type/long :db/cardinality :db.cardinality/one :db/index true}"
            + " {:db/ident :p/secret :db/valueType :db.type/string :db/cardinality :db.cardinality/one :db/noHistory true}"
            + " {:db/ident :p/bio :db/valueType :db.type/string :db/cardinality :db.cardinality/one :db/fulltext true}]";

    static List<?> edn(String s) {
        // read-string yields a Clojure vector, which is a java.util.List.
        return (List<?>) Clojure.var("clojure.core", "read-string").invoke(s);
    }

    static Keyword kw(String s) {
        return Keyword.intern(s);
    }

    /** Applies tx data to db and, with a cluster, appends the transaction to its log. */
    static Map<?, ?> transact(Cluster c, Db db, String data) {
        Map<?, ?> r = db.with(edn(data), new Date());
        // With a null cluster the transaction stays purely in memory.
        if (c != null)
            Store.append(c, after(r).basisT(), (List<Datom>) r.get(kw("tx-data")));
        return r;
    }

    static Db after(Map<?, ?> report) {
        return (Db) report.get(kw("db-after"));
    }

    @Test
    public void transactionsResolveTempidsAndKeepCardinality() {
        // The schema transaction takes t 1, so the data transaction below takes t 2.
        Db db = after(transact(null, Db.empty("d"), SCHEMA));
        Map<?, ?> r = transact(null, db, "[{:db/id \"ann\" :p/name \"Ann\" :p/tags [:a :b] :p/friend \"bob\"}"
                + " {:db/id \"bob\" :p/name \"Bob\"} [:db/add -1 :p/age 30] {:p/name \"Cy\"}]");
        Map<?, ?> ids = (Map<?, ?>) r.get(kw("tempids"));
        long ann = (Long) ids.get("ann"), bob = (Long) ids.get("bob");
        // Set.of throws on duplicates, so this also proves that the three tempids resolved to
        // distinct entities; "Cy" has no tempid and is absent from the map.
        assertEquals(Set.of(ann, bob, ids.get(-1L)), Set.copyOf(ids.values()));
        assertTrue(ann >= Db.USER_BASE);
        db = after(r);
        assertEquals(2L, db.basisT());
        // The transaction's own entity id is Db.toTx(2), and its datoms carry that id as e.
        assertEquals(Db.toTx(2), db.datoms(kw("eavt"), Db.toTx(2)).get(0).e);
        assertEquals(2L, Db.toT(Db.toTx(2)));
        // raet indexes refs by value, so looking up bob yields ann, whose :p/friend points to him.
        assertEquals(List.of(ann), db.datoms(kw("raet"), bob).stream().map(d -> d.e).toList());
        assertEquals(3, db.datoms(kw("avet"), kw("p/name")).size());

        // Renaming retracts "Ann"; retracting :a takes it away; :b is already held and retracting
        // "Nobody", which bob does not hold, yields nothing.
        r = transact(null, db, "[[:db/add " + ann + " :p/name \"Anna\"] [:db/retract " + ann + " :p/tags :a]"
                + " [:db/add " + ann + " :p/tags :b] [:db/retract " + bob + " :p/name \"Nobody\"]]");
        List<Datom> data = (List<Datom>) r.get(kw("tx-data"));
        // The tx-data is therefore Ann retracted, :a retracted, Anna asserted, plus a fourth datom
        // whose value is read from the data because it is not fixed.
        assertEquals("[Ann false, :a false, Anna true, " + data.get(3).v + " true]",
                data.stream().map(d -> d.v + " " + d.added).toList().toString());
        // In the entity map a many-cardinality attribute is a set and a ref is a plain long id.
        assertEquals(Map.of(kw("db/id"), ann, kw("p/name"), "Anna", kw("p/tags"), Set.of(kw("b")), kw("p/friend"), bob),
                after(r).entity(ann));
        Datom d = data.get(0);
        // A Datom also answers nth, with e at 0, and lookup by the keyword :added.
        assertEquals(ann, Clojure.var("clojure.core", "nth").invoke(d, 0));
        assertEquals(false, kw("added").invoke(d));
    }

    @Test
    public void unknownAttributesAndWrongTypesAreRefusedByName() {
        Db db = after(transact(null, Db.empty("d"), SCHEMA));
        // Each case pairs a transaction with the name its message must contain: unknown attribute,
        // wrong value type, unknown ident, a boolean for a ref, an unknown value type, and an
        // unknown operation.
        String[][] cases = {{"[[:db/add \"x\" :p/nope 1]]", ":p/nope"}, {"[{:p/age \"old\"}]", ":p/age"},
                {"[[:db/add :no/such :p/age 1]]", ":no/such"}, {"[{:p/friend true}]", ":p/friend"},
                {"[{:db/ident :q :db/valueType :db.type/text}]", ":db.type/text"}, {"[[:db/assert 1 :p/age 1]]", ":db/assert"}};
        for (String[] c : cases)
            try {
                transact(null, db, c[0]);
                fail("accepted " + c[0]);
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
    }

    @Test
    public void aUniqueValueIsHeldByOneEntityAtMost() {
        Map<?, ?> r = transact(null, after(transact(null, Db.empty("d"), SCHEMA)), "[{:db/id \"a\" :p/name \"Ann\"}]");
        long ann = (Long) ((Map<?, ?>) r.get(kw("tempids"))).get("a");
        Db db = after(r);
        // The refused cases are a new entity claiming "Ann", a new entity taking the ident
        // :p/name, and two new entities claiming "Cy" in one transaction.
        String[][] cases = {{"[{:p/name \"Ann\"}]", ":p/name", "Ann"}, {"[{:db/ident :p/name}]", ":db/ident", ":p/name"},
                {"[{:db/id \"c\" :p/name \"Cy\"} {:db/id \"d\" :p/name \"Cy\"}]", ":p/name", "Cy"}};
        for (String[] c : cases)
            try {
                transact(null, db, c[0]);
                fail("accepted " + c[0]);
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]) && e.getMessage().contains(c[2]));
            }
        // Reasserting the value ann already holds is allowed.
        db = after(transact(null, db, "[[:db/add " + ann + " :p/name \"Ann\"]]"));
        // Retracting the value and giving it to a new entity in the same transaction is allowed;
        // afterwards there is exactly one holder, and it is not ann.
        db = after(transact(null, db, "[[:db/retract " + ann + " :p/name \"Ann\"] {:db/id \"b\" :p/name \"Ann\"}]"));
        assertEquals(1, db.datoms(kw("avet"), kw("p/name"), "Ann").size());
        assertNotEquals(ann, db.datoms(kw("avet"), kw("p/name"), "Ann").get(0).e);
    }

    @Test
    public void asOfSinceAndHistoryViews() {
        Db db = after(transact(null, Db.empty("d"), SCHEMA));
        Map<?, ?> r = transact(null, db, "[{:db/id \"a\" :p/name \"Ann\" :p/age 30} {:p/name \"Bo\" :p/age 40}]");
        long ann = (Long) ((Map<?, ?>) r.get(kw("tempids"))).get("a");
        db = after(transact(null, after(r), "[[:db/add " + ann + " :p/age 31]]"));
        // Ann's age is 30 at t 2 and 31 at t 3, so asOf(2) still sees 30.
        assertEquals(30L, db.asOf(2).entity(ann).get(kw("p/age")));
        assertEquals(List.of(31L), db.since(2).datoms(kw("aevt"), kw("p/age")).stream().map(d -> d.v).toList());
        // History holds the assertion of 30, its retraction at t 3 and the assertion of 31; the
        // strings are sorted because the order is not fixed.
        assertEquals(List.of("30 false", "30 true", "31 true"), db.history().datoms(kw("eavt"), ann, kw("p/age"))
                .stream().map(d -> d.v + " " + d.added).sorted().toList());
        // Ages 31 (Ann) and 40 (Bo) exist, and only 31 comes back, so the range includes its start
        // and excludes its end.
        assertEquals(List.of(31L), db.indexRange(kw("p/age"), 31L, 40L).stream().map(d -> d.v).toList());
        assertEquals(kw("p/age"), db.ident(db.entid(kw("p/age"))));
        assertEquals(true, db.attribute(kw("p/age")).get(kw("db/index")));
        // An entity that is not an attribute has no attribute map.
        assertNull(db.attribute(ann));
        // No ref values exist here, so raet is empty.
        assertTrue(db.datoms(kw("raet")).isEmpty());
    }

    @Test
    public void lookupsByLeadingComponentsFindWhatFilteringTheIndexFinds() {
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < 30; i++)
            data.append("{:db/id \"e" + i + "\" :p/name \"n" + i + "\" :p/age " + i % 7 + " :p/friend \"e" + i % 4
                    + "\" :p/tags [:t" + i % 3 + " :u]}");
        Db db = after(transact(null, after(transact(null, Db.empty("d"), SCHEMA)), data + "]"));
        for (String k : List.of("eavt", "aevt", "avet", "raet")) {
            List<Datom> all = db.datoms(kw(k));
            for (Datom d : all)
                for (int n = 1; n <= 2; n++) {
                    Object[] c = new Object[n];
                    for (int i = 0; i < n; i++)
                        c[i] = d.nth("eav".indexOf(k.replace('r', 'v').charAt(i)));
                    // For every datom, the prefix lookups of lengths 1 and 2 must return exactly
                    // the index filtered on those components with Util.equiv, in the same order.
                    assertEquals(all.stream().filter(x -> IntStream.range(0, c.length).allMatch(i -> Util.equiv(
                            x.nth("eav".indexOf(k.replace('r', 'v').charAt(i))), c[i]))).toList(), db.datoms(kw(k), c));
                }
        }
        long age = db.entid(kw("p/age"));
        // indexRange from 2 to 5 matches the avet datoms of :p/age with 2 ≤ v < 5.
        assertEquals(db.datoms(kw("avet")).stream().filter(x -> x.a == age && (Long) x.v >= 2 && (Long) x.v < 5).toList(),
                db.indexRange(kw("p/age"), 2L, 5L));
    }

    @Test
    public void aDatabaseWrittenAsLogAndIndexReadsBackTheSame() {
        Cluster c = Fixtures.storage().sub("db-1");
        Db db = Store.create(c, "db-1");
        db = after(transact(c, db, SCHEMA));
        Map<?, ?> r = transact(c, db, "[{:db/id \"a\" :p/name \"Ann\" :p/secret \"s1\" :p/bio \"Likes red apples\"}]");
        long ann = (Long) ((Map<?, ?>) r.get(kw("tempids"))).get("a");
        db = after(r);
        // segmentTail returns true here, and the two transactions so far leave the tail.
        assertTrue(Store.segmentTail(c, 2));
        db = after(transact(c, db, "[[:db/add " + ann + " :p/secret \"s2\"] {:p/name \"Bo\" :p/friend " + ann + "}]"));
        String index = Store.buildIndex(c, db, db.basisT());
        Store.adoptIndex(c, index);
        db = after(transact(c, db, "[[:db/add " + ann + " :p/name \"Anna\"]]"));
        // After the index is adopted and one more transaction is appended, segmentTail returns
        // false.
        assertFalse(Store.segmentTail(c, 3));

        Db back = Db.load(c);
        // The database loaded from storage matches the in-memory one on basis t and on every
        // index.
        assertEquals(db.basisT(), back.basisT());
        for (String k : List.of("eavt", "aevt", "avet", "raet"))
            assertEquals(db.datoms(kw(k)), back.datoms(kw(k)));
        // only the history of the no-history attribute is gone
        List<Datom> hist = db.history().datoms(kw("eavt"));
        // "s1" was overwritten under the noHistory :p/secret, so it is the one history datom
        // missing after the reload.
        hist.removeIf(d -> d.v.equals("s1"));
        assertEquals(hist, back.history().datoms(kw("eavt")));

        Map<?, ?> roots = Store.roots(c);
        ClusterFS fs = ClusterFS.read(c, (String) roots.get(Store.LOG_ROOT_ID));
        // The first log entry spans t 0 to 2.
        assertEquals(List.of(0L, 2L), List.of(fs.entries.get(0).nth(0), fs.entries.get(0).nth(1)));
        Map<?, ?> root = (Map<?, ?>) c.get(index);
        // The index root records the t it was built at, here 3.
        assertEquals(3L, root.get(kw("t")));
        RootNode eavt = (RootNode) c.get((String) root.get(kw("eavt")));
        DirNode dir = (DirNode) c.get(eavt.dirIds.get(0));
        // A dir keeps the first datom of each segment it lists.
        assertEquals(((List<?>) c.get(dir.segIds.get(0))).get(0), dir.firstDatoms.get(0));
        List<?> text = (List<?>) c.get(((torvania.fulltext.Root) c.get((String) root.get(kw("fulltext")))).segIds.get(0));
        // Fulltext entries sort by token, so "apples" from "Likes red apples" comes first,
        // followed by ann's id.
        assertEquals(List.of("apples", ann), List.of(((List<?>) text.get(0)).get(0), ((List<?>) text.get(0)).get(1)));
        Set<String> reachable = new java.util.HashSet<>(fs.segmentIds());
        // Every segment that the log references exists in storage.
        assertTrue(c.keys("").containsAll(reachable));
    }

    @Test
    public void excisionRemovesDatomsAtTheNextIndexingLogIncluded() {
        Cluster c = Fixtures.storage().sub("db-2");
        Db db = after(transact(c, Store.create(c, "db-2"), SCHEMA));
        Map<?, ?> r = transact(c, db, "[{:db/id \"a\" :p/name \"Ann\" :p/bio \"secret diary\" :p/age 30}]");
        long ann = (Long) ((Map<?, ?>) r.get(kw("tempids"))).get("a");
        db = after(transact(c, after(r), "[[:db/add " + ann + " :p/age 31]]"));
        // The log moves into a segment before the excision, so exciseLog must rewrite stored
        // segments.
        Store.segmentTail(c, 1);
        // One excision removes ann's :p/bio; the other removes :p/age values before t 3.
        r = transact(c, db, "[{:db/id \"x\" :db/excise " + ann + " :db.excise/attrs [:p/bio]}"
                + " {:db/excise :p/age :db.excise/before 3}]");
        db = after(r);
        // Until the next indexing the excised datom is still visible.
        assertEquals(1, db.datoms(kw("eavt"), ann, kw("p/bio")).size());
        Store.adoptIndex(c, Store.buildIndex(c, db, db.basisT()));
        // exciseLog returns true when it rewrites the log; the second call at the end returns
        // false because nothing is left to remove.
        assertTrue(Store.exciseLog(c));

        Db back = Db.load(c);
        assertTrue(back.history().datoms(kw("eavt"), ann, kw("p/bio")).isEmpty());
        // Only the assertion of 31 remains in history.
        assertEquals(List.of("31 true"), back.history().datoms(kw("eavt"), ann, kw("p/age"))
                .stream().map(d -> d.v + " " + d.added).toList());
        assertEquals("Ann", back.entity(ann).get(kw("p/name")));
        // The two excision entities themselves remain.
        assertEquals(2, back.datoms(kw("aevt"), kw("db/excise")).size());
        assertEquals(db.without(Store.excised(db)).history().datoms(kw("eavt")), back.history().datoms(kw("eavt")));
        // No transaction in the rewritten log still carries the bio text.
        for (Map<?, ?> tx : Store.txsAfter(c, Store.roots(c), -1))
            for (Object d : (List<?>) tx.get(Store.DATA))
                assertNotEquals("secret diary", ((Datom) d).v);
        assertFalse(Store.exciseLog(c));
    }
}

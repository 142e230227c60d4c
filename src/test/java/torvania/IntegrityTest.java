/*
 * Tests the checks in torvania.integrity. Each test builds a healthy "people" database, corrupts
 * one stored key, and asserts on the problem lines the checks report. people() fills the shared
 * fields uri, c and ids that the helpers read, so every test calls it first. problems runs a
 * single named check through -main* with stdout captured. Segments are reached from the index root
 * through a RootNode to its first DirNode and that dir's first segment.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import torvania.cluster.Cluster;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.Store;

public class IntegrityTest {
    static {
        Clojure.var("clojure.core", "require").invoke(Symbol.intern("torvania.integrity"));
    }

    String uri;
    Cluster c;
    Map<?, ?> ids;

    static Object call(String var, Object... args) {
        // Passes the varargs as the var's arguments.
        return Clojure.var("torvania.integrity", var).applyTo(RT.seq(args));
    }

    static Keyword kw(String s) {
        return Keyword.intern(s);
    }

    Db transact(Db db, String edn) {
        Map<?, ?> r = db.with((List<?>) Clojure.var("clojure.core", "read-string").invoke(edn), new Date());
        // The transaction is logged under db.nextT(), the t it takes.
        Store.append(c, db.nextT(), (List<Datom>) r.get(kw("tx-data")));
        // ids changes only when a transaction created tempids, so transactions without any keep
        // the earlier map.
        if (r.get(kw("tempids")) instanceof Map && !((Map<?, ?>) r.get(kw("tempids"))).isEmpty())
            ids = (Map<?, ?>) r.get(kw("tempids"));
        return (Db) r.get(kw("db-after"));
    }

    /**
     * A database named people with history, a noHistory attribute, an excision, a fulltext and an
     * indexed attribute, its log in segments, indexed, and one transaction after the index.
     */
    void people() {
        String jdbc = Fixtures.jdbcUrl();
        uri = "torvania:sql://people?" + jdbc;
        // Writes a catalog mapping the name people to the id d1, so uri resolves to c.
        Cluster.open(jdbc).cas("catalog", -1, RT.map(kw("dbs"), RT.map("people", "d1")));
        c = Cluster.open(jdbc).sub("d1");
        Db db = transact(Store.create(c, "d1"), "[{:db/ident :p/name :db/valueType :db.type/string :db/unique :db.unique/identity}"
                + " {:db/ident :p/age :db/valueType :db.type/long :db/index true}"
                + " {:db/ident :p/friend :db/valueType :db.type/ref}"
                + " {:db/ident :p/pin :db/valueType :db.type/long :db/noHistory true}"
                + " {:db/ident :p/bio :db/valueType :db.type/string :db/fulltext true}]");
        db = transact(db, "[{:db/id \"ann\" :p/name \"Ann\" :p/age 30 :p/pin 1 :p/bio \"Likes green tea\"}"
                + " {:db/id \"bob\" :p/name \"Bob\" :p/friend \"ann\"} {:db/id \"cy\" :p/name \"Cy\" :p/age 9}]");
        // The three people's ids are saved before the later transactions and restored at the end.
        Map<?, ?> people = ids;
        db = transact(db, "[{:db/id " + people.get("ann") + " :p/age 31 :p/pin 2 :p/bio \"Likes black coffee\"}]");
        db = transact(db, "[{:db/excise " + people.get("cy") + "}]");
        Store.segmentTail(c, 1);
        Store.adoptIndex(c, Store.buildIndex(c, db, db.basisT()));
        Store.exciseLog(c);
        // This last transaction is logged but not indexed, and its db-after is not kept.
        transact(db, "[{:db/id " + people.get("bob") + " :p/age 40}]");
        ids = people;
    }

    String tree(String k) {
        // Reads tree k's id from the index root map.
        return (String) ((Map<?, ?>) c.get((String) Store.roots(c).get(kw("index-root-id")))).get(kw(k));
    }

    String leaf(String k) {
        // The first segment of the first dir of tree k.
        return ((torvania.index.DirNode) c.get(((torvania.index.RootNode) c.get(tree(k))).dirIds.get(0))).segIds.get(0);
    }

    List<Datom> datoms(String segId) {
        // A mutable copy, so tests can edit it and write it back.
        return new ArrayList<>((List<Datom>) c.get(segId));
    }

    /** The problems of check's report, a line each, run through -main* as the command line does. */
    String problems(String check) {
        // A one-element array holds the result, because the lambda cannot assign a local; the
        // first report's :problems are joined with newlines.
        Object[] reports = {null};
        out(() -> reports[0] = call("-main*", RT.map(kw("uri"), uri, kw("validate"), check)));
        return String.join("\n", (List<String>) RT.get(RT.first(reports[0]), kw("problems")));
    }

    static String out(Runnable f) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            f.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }

    @Test
    public void everyCommandPassesAHealthyDatabase() {
        people();
        String printed = out(() -> {
            // The four runs give 14, 6, 4 and 1 reports, 25 in all, and each healthy check prints
            // a line ending in ": ok".
            assertEquals(14, RT.count(call("-main*", RT.map(kw("uri"), uri))));
            assertEquals(6, RT.count(call("selfcheck-index-cli", RT.map(kw("uri"), uri))));
            assertEquals(4, RT.count(call("validate-log-cli", uri)));
            assertEquals(1, RT.count(call("crosscheck-log-cli", RT.map(kw("uri"), uri))));
        });
        // split drops the trailing empty string, so 25 pieces mean 25 ok lines.
        assertEquals(printed, 25, printed.split(": ok\n").length);
        assertTrue(printed, printed.endsWith("\ncrosscheck-log-representations: ok\n"));
        // An unknown check name is refused, and the message contains validate-garbage.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> problems("validate-everything")).getMessage()
                .contains("validate-garbage"));
    }

    @Test
    public void sortChecksNameAnUnsortedSegmentAndDir() {
        people();
        String seg = leaf("eavt");
        List<Datom> ds = datoms(seg);
        // Moving the fourth datom to the end breaks the order, and the problem names the last two
        // datoms.
        ds.add(ds.remove(3));
        c.put(seg, PersistentVector.create(ds));
        assertEquals("eavt: segment " + seg + " holds " + ds.get(ds.size() - 1) + " after " + ds.get(ds.size() - 2),
                problems("validate-index-sorts"));
        String dir = ((torvania.index.RootNode) c.get(tree("avet"))).dirIds.get(0);
        Datom first = datoms(leaf("avet")).get(0);
        // A dir listing the same segment twice with the same first datom breaks the dir ordering.
        c.put(dir, new torvania.index.DirNode(List.of(leaf("avet"), leaf("avet")), List.of(first, first)));
        assertTrue(problems("validate-dir-sorts").contains("avet: dir " + dir + " starts segment"));
    }

    @Test
    public void crosscheckAndTotalsNameADatomMissingFromATree() {
        people();
        String seg = leaf("aevt");
        List<Datom> ds = datoms(seg);
        Datom lost = ds.stream().filter(d -> d.v.equals("Bob")).findFirst().get();
        // Bob's name datom is removed from aevt only, so eavt's total is 64 and aevt's is 63.
        ds.remove(lost);
        c.put(seg, PersistentVector.create(ds));
        assertTrue(problems("crosscheck-indexes").contains("eavt trees hold " + lost + ", which the aevt trees cannot find"));
        assertTrue(problems("validate-index-totals").contains("eavt holds 64 datoms where aevt makes it 63"));
    }

    @Test
    public void historyChecksNameUnpairedAndNoHistoryDatoms() {
        people();
        String seg = leaf("eavt-hist");
        List<Datom> ds = datoms(seg);
        Datom retraction = ds.stream().filter(d -> !d.added).findFirst().get();
        // Removing the first retraction leaves its matching assertion unpaired.
        ds.remove(retraction);
        // An added assertion with no retraction, which the checks also treat as history of a
        // noHistory attribute.
        Datom pin = new Datom((Long) ids.get("ann"), 17592186044419L, 1L, Db.toTx(2), true);
        ds.add(pin);
        // Re-sorting keeps the segment ordered, so only pairing and noHistory problems are
        // reported.
        ds.sort(Datom.comparator(kw("eavt")));
        c.put(seg, PersistentVector.create(ds));
        Datom age = ds.stream().filter(d -> d.e == retraction.e && d.a == retraction.a && d.v.equals(retraction.v)).findFirst().get();
        assertEquals("eavt-hist: unpaired assertion " + age + "\neavt-hist: unpaired assertion " + pin, problems("validate-history-pairs"));
        assertEquals("eavt-hist: " + pin + " is history of a :db/noHistory attribute", problems("validate-nohistory"));
    }

    @Test
    public void excisionCheckNamesAnExcisedDatomLeftInTheIndex() {
        people();
        String seg = leaf("eavt");
        List<Datom> ds = datoms(seg);
        // Puts back an assertion for cy, the entity excised at t 4, in sorted place.
        Datom left = new Datom((Long) ids.get("cy"), 17592186044416L, "Cy", Db.toTx(2), true);
        ds.add(left);
        ds.sort(Datom.comparator(kw("eavt")));
        c.put(seg, PersistentVector.create(ds));
        assertTrue(problems("validate-indexed-excisions").contains(" at t 4 left " + left + " behind"));
    }

    @Test
    public void logChecksNameAMisnumberedTransactionAndAnUnindexedDatom() {
        people();
        String seg = ((torvania.clusterfs.ClusterFS) c.get((String) Store.roots(c).get(kw("log-root-id")))).segmentIds().get(0);
        List<Object> txs = new ArrayList<>((List<?>) c.get(seg));
        Datom extra = new Datom((Long) ids.get("ann"), 17592186044417L, 99L, Db.toTx(1), true);
        // Transaction 1 gains an extra datom, and transaction 2 is renumbered 7.
        List<Object> data = new ArrayList<>((List<?>) RT.get(txs.get(1), kw("data")));
        data.add(extra);
        txs.set(1, Store.tx(1, (List) data));
        txs.set(2, Store.tx(7, (List) RT.get(txs.get(2), kw("data"))));
        c.put(seg, PersistentVector.create(txs));
        // The renumbering breaks the order twice: 7 after 1, then 3 after 7.
        assertEquals("log: t 7 follows t 1\nlog: t 3 follows t 7", problems("validate-t-order"));
        assertEquals("log: segment " + seg + " holds t [0 1 7 3 4], its entry says 0 to 4", problems("crosscheck-dir-segs"));
        assertEquals("log: t 7 has no :db/txInstant in the database\nlog: t 2 has a :db/txInstant but is not in the log",
                problems("crosscheck-tx-range-with-tx-instant"));
        assertTrue(problems("crosscheck-log-representations").contains("log t 1 (segment " + seg + ") holds " + extra
                + ", which the stored eavt trees do not"));
        // Bytes that cannot be decoded make the segment unreadable to the path check.
        c.putBytes(seg, new byte[]{1, 2, 3});
        assertTrue(problems("clusterfs-path-reachability").startsWith("log: segment " + seg + " cannot be read"));
    }

    @Test
    public void fulltextCheckNamesAMissingAndAStrayEntry() {
        people();
        String seg = ((torvania.fulltext.Root) c.get(tree("fulltext"))).segIds.get(0);
        List<Object> entries = new ArrayList<>();
        // Entries for the "Likes black coffee" value are dropped except the "black" one, which is
        // rewritten to "Likes black tea", leaving one stray entry and one datom without an entry.
        for (Object en : (List<?>) c.get(seg))
            if (!RT.nth(en, 3).equals("Likes black coffee"))
                entries.add(en);
            else if (RT.nth(en, 0).equals("black"))
                entries.add(RT.assoc(en, 3, "Likes black tea"));
        c.put(seg, PersistentVector.create(entries));
        Object ann = ids.get("ann");
        assertEquals("fulltext: segment " + seg + " holds [\"black\" " + ann + " 17592186044420 \"Likes black tea\" " + Db.toTx(3)
                + "], which no datom has\nfulltext: no entry for #datom[" + ann + " 17592186044420 Likes black coffee " + Db.toTx(3)
                + " true]", problems("validate-fulltext"));
    }

    @Test
    public void garbageCheckNamesStrayAndMissingKeysWhileEveryOtherCheckRuns() {
        people();
        // One key that no root reaches, and one reached segment deleted.
        c.put("stray", 1L);
        String seg = leaf("eavt-hist");
        c.delete(seg);
        // validate-all still runs all 14 checks; history-pairs reports the missing segment as a
        // failure instead of stopping the run.
        String printed = out(() -> assertEquals(14, RT.count(call("validate-all", uri))));
        assertTrue(printed, printed.contains("validate-garbage: 2 problem(s)\n  storage: key stray is garbage, no root reaches it\n"
                + "  storage: segment " + seg + " is reached from the roots but missing\n"));
        assertTrue(printed, printed.contains("validate-history-pairs: 1 problem(s)\n  failed: segment " + seg + " is missing\n"));
        assertTrue(out(() -> call("describe-segment", uri, "stray")).contains(":reached-by nothing: it is garbage\n:type java.lang.Long"));
        assertTrue(out(() -> call("diagnostics", uri)).contains(":index-t 4\n"));
    }

    @Test
    public void macrosDefineACrosscheckAndKeepAFailureInItsReport() {
        IFn eval = Clojure.var("clojure.core", "eval"), read = Clojure.var("clojure.core", "read-string");
        // esafe turns a thrown exception into a report holding the check's source and "failed:
        // boom".
        assertEquals(read.invoke("{:check \"(throw (Exception. \\\"boom\\\"))\" :problems [\"failed: boom\"]}"),
                eval.invoke(read.invoke("(torvania.integrity/esafe (throw (Exception. \"boom\")))")));
        // Evaluating defcrosscheck in a fresh namespace defines crosscheck-eavt-aevt there.
        eval.invoke(read.invoke("(binding [*ns* (create-ns 'torvania.integrity-test)] (refer 'clojure.core)"
                + " (eval '(torvania.integrity/defcrosscheck eavt aevt)))"));
        // Called with two empty databases, it finds nothing, the same as an empty eavt.
        Object found = Clojure.var("torvania.integrity-test", "crosscheck-eavt-aevt").invoke(Db.empty("x"), Db.of("x", List.of()), null);
        assertEquals(Db.empty("x").datoms(kw("eavt")), found);
    }
}

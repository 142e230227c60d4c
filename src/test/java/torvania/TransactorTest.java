/*
 * Tests transactors and peers together over a JDBC-backed Cluster. The static block requires the
 * lifecycle, update and locate-transactor namespaces, and transactor starts the lifecycle loop on
 * a daemon thread that RestRoutesTest also uses. The tests cover transacting, listening, loading
 * and indexing; a standby taking over from a stopped master; catalog create, rename and delete; a
 * bounded log tail and excision; two macros; and a master ending once another endpoint writes the
 * heartbeat.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import torvania.cluster.Cluster;
import torvania.db.Connection;
import torvania.db.Db;
import torvania.db.Peer;
import torvania.db.Store;

public class TransactorTest {
    static {
        // Requiring these namespaces up front lets the Clojure.var lookups in the tests resolve.
        for (String ns : new String[]{"torvania.lifecycle", "torvania.update", "torvania.tools.locate-transactor"})
            Clojure.var("clojure.core", "require").invoke(Symbol.intern(ns));
    }

    static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    static Object read(String edn) {
        // Reads Clojure data; transaction texts and expected entities are parsed here.
        return RT.readString(edn);
    }

    /** Starts a transactor as bin/transactor does, on its own thread; interrupting the thread stops it. */
    static Thread transactor(String jdbcUrl, int port) {
        // The transactor gets its own Cluster, separate from the one the peer opens.
        Cluster c = Cluster.open(jdbcUrl);
        // partial fixes the keyword arguments of create-master. As master-loop's test shows, the
        // lifecycle invokes serve with no arguments and closes the AutoCloseable it returns.
        Object serve = Clojure.var("clojure.core", "partial").invoke(Clojure.var("torvania.update", "create-master"), kw("cluster"), c,
                kw("host"), "localhost", kw("port"), port);
        Thread t = new Thread(() -> {
            try {
                // Blocks while the transactor runs, ticking every 100 ms and publishing
                // "localhost:port" as its endpoint, until interrupted.
                Clojure.var("torvania.lifecycle", "start").invoke(kw("cluster"), c, kw("tick"), 100L,
                        kw("endpoint"), "localhost:" + port, kw("serve"), serve);
            } catch (Exception e) {
                // interrupted: the transactor stops
            }
        });
        // Daemon, so a thread left running cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    static int freePort() throws Exception {
        // Port 0 asks for a free port; the socket closes on return so the transactor can bind that
        // port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static String uri(String name, String jdbcUrl) {
        return "torvania:sql://" + name + "?" + jdbcUrl;
    }

    @Test
    public void peersTransactReadListenAndIndexThroughTheTransactor() throws Exception {
        String jdbc = Fixtures.jdbcUrl(), uri = uri("orders", jdbc);
        Thread tx = transactor(jdbc, freePort());
        try {
            // Creating returns true the first time and false once the name exists.
            assertTrue(Peer.createDatabase(uri));
            assertFalse(Peer.createDatabase(uri));
            Connection conn = Peer.connect(uri);
            BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
            // Records every report the connection delivers.
            conn.listen(new AFn() {
                public Object invoke(Object report) {
                    heard.add(report);
                    return null;
                }
            });
            conn.transact((List<?>) read("[{:db/id \"a\" :db/ident :order/name :db/valueType :db.type/string :db/cardinality :db.cardinality/one}"
                    + " {:db/id \"b\" :db/ident :order/tags :db/valueType :db.type/keyword :db/cardinality :db.cardinality/many}]"));
            // The tempids map resolves the string "x" to the new entity's id.
            Map<?, ?> r = conn.transact((List<?>) read("[{:db/id \"x\" :order/name \"first\" :order/tags [:red :big]} {:db/id \"y\" :order/name \"second\"}]"));
            long x = (Long) ((Map<?, ?>) r.get(kw("tempids"))).get("x");
            // Retracting :big leaves the cardinality-many tags as #{:red}.
            conn.transact((List<?>) read("[[:db/retract " + x + " :order/tags :big]]"));
            // Checked right after transact returns, so it relies on all three reports having
            // reached the listener by then.
            assertEquals(3, heard.size());
            // Db.load rebuilds from storage alone; its basis must match the connection's view.
            Db loaded = Db.load(conn.cluster());
            assertEquals(loaded.basisT(), conn.db().basisT());
            assertEquals(read("{:db/id " + x + " :order/name \"first\" :order/tags #{:red}}"), loaded.entity(x));
            Map<?, ?> index = conn.requestIndex();
            // requestIndex reports the new index root id, which must match the one stored in the
            // roots.
            assertEquals(index.get(kw("index-root-id")), Store.roots(conn.cluster()).get(Store.INDEX_ROOT_ID));
            // Reloading after indexing must give the same entity.
            assertEquals(loaded.entity(x), Db.load(conn.cluster()).entity(x));
        } finally {
            tx.interrupt();
        }
    }

    @Test
    public void aStandbyTakesOverWhenTheMasterStopsAndLocateTransactorFollows() throws Exception {
        String jdbc = Fixtures.jdbcUrl(), uri = uri("stock", jdbc), all = uri("*", jdbc);
        IFn locate = Clojure.var("torvania.tools.locate-transactor", "-main");
        // Returns null while no transactor has written an endpoint.
        assertEquals(null, locate.invoke(all));
        int first = freePort(), second = freePort();
        // The transactor on the first port starts first and takes mastery; the one on the second
        // port is started later as a standby.
        Thread a = transactor(jdbc, first);
        Peer.createDatabase(uri);
        Thread b = transactor(jdbc, second);
        Connection conn = Peer.connect(uri);
        conn.transact((List<?>) read("[{:db/doc \"before\"}]"));
        // locate-transactor reports the master's endpoint.
        assertEquals("localhost:" + first, locate.invoke(all));
        a.interrupt();
        // join waits until the master's thread has really ended before timing the takeover.
        a.join();
        long stopped = System.currentTimeMillis();
        // the peer notices the closed link before it transacts again
        Thread.sleep(100);
        Map<?, ?> r = conn.transact((List<?>) read("[{:db/doc \"after\"}]"));
        // The standby must take over and commit within two seconds of the master stopping.
        assertTrue(System.currentTimeMillis() - stopped < 2000);
        // One transaction before and one after gives basis-t 2, both in the report and in storage.
        assertEquals(2L, ((Db) r.get(kw("db-after"))).basisT());
        assertEquals(2L, Db.load(conn.cluster()).basisT());
        // locate-transactor now follows the standby.
        assertEquals("localhost:" + second, locate.invoke(all));
        b.interrupt();
    }

    @Test
    public void theCatalogRefusesWhatItCannotDoAndForgetsDeletedDatabases() throws Exception {
        String jdbc = Fixtures.jdbcUrl(), a = uri("a", jdbc), b = uri("b", jdbc);
        Thread tx = transactor(jdbc, freePort());
        try {
            assertTrue(Peer.createDatabase(a));
            assertTrue(Peer.createDatabase(b));
            // "*" cannot be created as a name.
            assertFalse(Peer.createDatabase(uri("*", jdbc)));
            // Renaming onto an existing name and renaming a missing database are both refused.
            assertFalse(Peer.renameDatabase(a, "b"));
            assertFalse(Peer.renameDatabase(uri("none", jdbc), "c"));
            Connection conn = Peer.connect(a);
            // Renaming works while a connection is open, and that connection can still transact.
            assertTrue(Peer.renameDatabase(a, "c"));
            conn.transact((List<?>) read("[{:db/doc \"renamed, same database\"}]"));
            assertTrue(Peer.deleteDatabase(b));
            // A second delete of the same database reports false.
            assertFalse(Peer.deleteDatabase(b));
            assertEquals(List.of("c"), Peer.databases(uri("*", jdbc)));
            // The catalog is kept under the key "catalog"; its :deleted set holds the one removed
            // database.
            Map<?, ?> catalog = (Map<?, ?>) Cluster.open(jdbc).get("catalog");
            assertEquals(1, ((java.util.Set<?>) catalog.get(kw("deleted"))).size());
            // Connecting to a deleted name fails with a message naming it.
            assertTrue(assertThrows(IllegalArgumentException.class, () -> Peer.connect(b)).getMessage()
                    .contains("No database named b"));
        } finally {
            tx.interrupt();
        }
    }

    @Test
    public void refusalsLeaveTheDatabaseTheLogTailMovesIntoSegmentsAndIndexingExcises() throws Exception {
        String jdbc = Fixtures.jdbcUrl(), uri = uri("log", jdbc);
        Thread tx = transactor(jdbc, freePort());
        try {
            Peer.createDatabase(uri);
            Connection conn = Peer.connect(uri);
            // An unknown attribute is refused, and the message names it.
            assertTrue(assertThrows(IllegalArgumentException.class, () -> conn.transact((List<?>) read("[[:db/add \"x\" :no/such 1]]")))
                    .getMessage().contains(":no/such"));
            // Keeps the id of the entity to be excised later.
            long secret = (Long) ((Map<?, ?>) conn.transact((List<?>) read("[{:db/id \"s\" :db/doc \"secret\"}]")).get(kw("tempids"))).get("s");
            for (int i = 0; i < 120; i++)
                conn.transact((List<?>) read("[{:db/doc \"n" + i + "\"}]"));
            Map<?, ?> roots = Store.roots(conn.cluster());
            // After 120 more transactions the log tail holds fewer than 100 entries, so older
            // entries have moved into segments.
            assertTrue(((List<?>) roots.get(Store.LOG_TAIL)).size() < 100);
            conn.transact((List<?>) read("[{:db/excise " + secret + "}]"));
            // Before indexing, the current db still shows the entity's single :db/doc datom.
            assertEquals(1, conn.db().datoms(kw("eavt"), secret).size());
            // Indexing carries out the excision.
            conn.requestIndex();
            // the connection opened before the excision drops the excised datoms as well
            assertTrue(conn.db().history().datoms(kw("eavt"), secret).isEmpty());
            Db loaded = Db.load(conn.cluster());
            // 122 counts the secret transaction, the 120 loop transactions and the excision; the
            // refused transaction took no t.
            assertEquals(122, loaded.basisT());
            assertTrue(loaded.history().datoms(kw("eavt"), secret).isEmpty());
            // Starting after -1 returns every stored transaction; none may still hold the excised
            // text.
            for (Map<?, ?> t : Store.txsAfter(conn.cluster(), Store.roots(conn.cluster()), -1))
                assertFalse(t.toString(), t.toString().contains("secret"));
        } finally {
            tx.interrupt();
        }
    }

    @Test
    public void macrosExpandToWhatTheyPromise() {
        // with-semaphore holds a permit while its body runs (0 available) and releases it after a
        // throw (1 available). until-interrupt repeats its body until the thread is interrupted,
        // which the third pass does, so n ends at 3.
        Object result = Clojure.var("clojure.core", "eval").invoke(read("(let [s (java.util.concurrent.Semaphore. 1) n (atom 0)]"
                + " [(torvania.update/with-semaphore s (.availablePermits s))"
                + "  (try (torvania.update/with-semaphore s (throw (Exception.))) (catch Exception _ (.availablePermits s)))"
                + "  (do (torvania.update/until-interrupt \"count\" (when (= 3 (swap! n inc)) (.interrupt (Thread/currentThread)))) @n)])"));
        // Clears the interrupt flag the macro test set, so it cannot disturb later work on this
        // thread.
        Thread.interrupted();
        assertEquals("[0 1 3]", result.toString());
    }

    @Test
    public void masteryEndsWhenAnotherTransactorWritesTheHeartbeat() throws Exception {
        Cluster c = Fixtures.storage();
        IFn pump = Clojure.var("torvania.lifecycle", "pump");
        // With no heartbeat yet, "here:1" gets 0; "there:2", passing the same -1, gets null.
        assertEquals(0L, pump.invoke(c, "here:1", 50L, -1L));
        assertEquals(null, pump.invoke(c, "there:2", 50L, -1L));
        BlockingQueue<Object> closed = new LinkedBlockingQueue<>();
        // master-loop starts from the 0 that pump returned, for "here:1".
        Thread t = new Thread(() -> Clojure.var("torvania.lifecycle", "master-loop").invoke(0L, RT.map(kw("cluster"), c,
                kw("tick"), 50L, kw("endpoint"), "here:1", kw("serve"), new AFn() {
                    public Object invoke() {
                        return (AutoCloseable) () -> closed.add("closed");
                    }
                })));
        t.start();
        // Lets the loop run a few 50 ms ticks as master.
        Thread.sleep(120);
        // Another endpoint writes the heartbeat with a CAS at its current rev.
        assertTrue(c.cas("heartbeat", c.pod("heartbeat").rev, RT.map(kw("endpoint"), "there:2")));
        // The loop must end within a second and close what serve returned.
        t.join(1000);
        assertFalse(t.isAlive());
        assertEquals("closed", closed.poll());
    }
}

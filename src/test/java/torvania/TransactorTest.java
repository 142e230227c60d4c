package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import clojure.lang.Symbol;
import torvania.cluster.Cluster;
import torvania.db.Connection;
import torvania.db.Db;
import torvania.db.Peer;
import torvania.db.Store;

public class TransactorTest {
    static {
        for (String ns : new String[]{"torvania.lifecycle", "torvania.update", "torvania.tools.locate-transactor"})
            Clojure.var("clojure.core", "require").invoke(Symbol.intern(ns));
    }

    static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    static Object read(String edn) {
        return RT.readString(edn);
    }

    /** Starts a transactor as bin/transactor does, on its own thread; interrupting the thread stops it. */
    static Thread transactor(String jdbcUrl, int port) {
        Cluster c = Cluster.open(jdbcUrl);
        IFn createMaster = Clojure.var("torvania.update", "create-master");
        IFn serve = new AFn() {
            public Object invoke() {
                return createMaster.invoke(kw("cluster"), c, kw("host"), "localhost", kw("port"), port);
            }
        };
        Thread t = new Thread(() -> {
            try {
                Clojure.var("torvania.lifecycle", "start").invoke(kw("cluster"), c, kw("tick"), 100L,
                        kw("endpoint"), "localhost:" + port, kw("serve"), serve);
            } catch (Exception e) {
                // interrupted: the transactor stops
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    static int freePort() throws Exception {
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
            assertTrue(Peer.createDatabase(uri));
            assertFalse(Peer.createDatabase(uri));
            Connection conn = Peer.connect(uri);
            BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
            conn.listen(new AFn() {
                public Object invoke(Object report) {
                    heard.add(report);
                    return null;
                }
            });
            conn.transact((List<?>) read("[{:db/id \"a\" :db/ident :order/name :db/valueType :db.type/string :db/cardinality :db.cardinality/one}"
                    + " {:db/id \"b\" :db/ident :order/tags :db/valueType :db.type/keyword :db/cardinality :db.cardinality/many}]"));
            Map<?, ?> r = conn.transact((List<?>) read("[{:db/id \"x\" :order/name \"first\" :order/tags [:red :big]} {:db/id \"y\" :order/name \"second\"}]"));
            long x = (Long) ((Map<?, ?>) r.get(kw("tempids"))).get("x");
            conn.transact((List<?>) read("[[:db/retract " + x + " :order/tags :big]]"));
            assertEquals(3, heard.size());
            Db read = Db.load(conn.cluster());
            assertEquals(read.basisT(), conn.db().basisT());
            assertEquals(read("{:db/id " + x + " :order/name \"first\" :order/tags #{:red}}"), read.entity(x));
            Map<?, ?> index = conn.requestIndex();
            assertEquals(index.get(kw("index-root-id")), Store.roots(conn.cluster()).get(Store.INDEX_ROOT_ID));
            assertEquals(read.entity(x), Db.load(conn.cluster()).entity(x));
            assertEquals(List.of("orders"), Peer.databases(uri("*", jdbc)));
        } finally {
            tx.interrupt();
        }
    }
}

/*
 * Runs the REST routes against a live transactor and an SQL-backed storage. The serve method
 * starts a transactor thread, reuses RestMiddlewareTest.load, registers the alias "s", creates the
 * database "shop", then transacts a schema and three people, and stop interrupts the transactor.
 * Most tests call the routes in-process through the shared helpers and read the EDN bodies back.
 * The last test starts the Jetty server on a system-chosen port and reads a page and an event
 * stream over real HTTP.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static torvania.QueryTest.edn;
import static torvania.RestMiddlewareTest.body;
import static torvania.RestMiddlewareTest.call;
import static torvania.RestMiddlewareTest.kw;
import static torvania.RestMiddlewareTest.status;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import clojure.java.api.Clojure;
import clojure.lang.RT;

public class RestRoutesTest {
    /**
     * Daemon thread created by TransactorTest.transactor; interrupting it stops the transactor.
     */
    static Thread transactor;

    @BeforeClass
    public static void serve() throws Exception {
        String jdbc = Fixtures.jdbcUrl();
        transactor = TransactorTest.transactor(jdbc, TransactorTest.freePort());
        RestMiddlewareTest.load();
        // Adds alias "s" after load has registered "dev"; every path below uses "s".
        Clojure.var("torvania.rest", "set-storage-map").invoke(RT.map("s", "torvania:sql://*?" + jdbc));
        // 201 means the database was newly created; every later test reads from "shop".
        assertEquals(201, status(post("/data/s/", "{:db-name \"shop\"}")));
        // The schema goes in first, since the data transaction refers to both attributes.
        post("/data/s/shop/", "{:tx-data [{:db/ident :person/name :db/valueType :db.type/string"
                + " :db/cardinality :db.cardinality/one :db/index true}"
                + " {:db/ident :person/friend :db/valueType :db.type/ref :db/cardinality :db.cardinality/many}]}");
        // String tempids link the friends in one transaction: Bob has friend Ann, and Cy has
        // friends Ann and Bob.
        post("/data/s/shop/", "{:tx-data [{:db/id \"ann\" :person/name \"Ann\"} {:db/id \"bob\" :person/name \"Bob\""
                + " :person/friend \"ann\"} {:db/id \"cy\" :person/name \"Cy\" :person/friend [\"ann\" \"bob\"]}]}");
    }

    @AfterClass
    public static void stop() {
        // The transactor stops on interrupt; its thread is a daemon, so a slow exit cannot keep
        // the JVM alive.
        transactor.interrupt();
    }

    /**
     * Every POST here sends application/edn.
     */
    static Map<?, ?> post(String uri, String edn) {
        return RestMiddlewareTest.post(uri, "application/edn", edn);
    }

    /**
     * params alternate name and value, and only values are URL-encoded. For example, ("a",
     * ":person/name") gives a=%3Aperson%2Fname. An odd count throws at params[i + 1].
     */
    static Map<?, ?> get(String uri, String... params) {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            q.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        // With no params the query string is empty, not null.
        return call("get", uri, q.toString());
    }

    static Object ednBody(Map<?, ?> resp) {
        return edn(body(resp));
    }

    @Test
    public void catalogListsAndCreatesDatabases() {
        // A symbol db-name is accepted like a string, and the first create reports :created true.
        assertEquals(edn("{:db/alias \"s/depot\" :created true}"), ednBody(post("/data/s/", "{:db-name depot}")));
        // Creating an existing name answers 200 with :created false instead of an error.
        Map<?, ?> again = post("/data/s/", "{:db-name \"depot\"}");
        assertEquals(200, status(again));
        assertEquals(edn("{:db/alias \"s/depot\" :created false}"), ednBody(again));
        assertEquals(edn("[\"depot\" \"shop\"]"), ednBody(get("/data/s/")));
        // A body without :db-name is refused with 400.
        assertEquals(400, status(post("/data/s/", "{}")));
    }

    @Test
    public void transactAnswersTheReportOrTheReason() {
        Map<?, ?> ok = post("/data/s/shop/", "{:tx-data [{:db/id \"dee\" :person/name \"Dee\"}]}");
        assertEquals(201, status(ok));
        Map<?, ?> report = (Map<?, ?>) ednBody(ok);
        // Reads the before basis-t so the expectation holds however many transactions ran earlier.
        // db-after is rendered as its alias plus a basis-t exactly one higher.
        long before = (Long) RT.get(report.get(kw("db-before")), kw("basis-t"));
        assertEquals(edn("{:db/alias \"s/shop\" :basis-t " + (before + 1) + "}"), report.get(kw("db-after")));
        // tempids are keyed by the string tempid the transaction used.
        assertTrue(((Map<?, ?>) report.get(kw("tempids"))).containsKey("dee"));
        assertEquals(2, ((List<?>) report.get(kw("tx-data"))).size());
        // An unknown attribute is refused with 400, and the body names it.
        Map<?, ?> unknown = post("/data/s/shop/", "{:tx-data [[:db/add \"x\" :person/nope 1]]}");
        assertEquals(400, status(unknown));
        assertTrue(body(unknown), body(unknown).contains(":person/nope"));
        // tx-data given as a map instead of a list is refused.
        assertEquals(400, status(post("/data/s/shop/", "{:tx-data {:db/id 1}}")));
    }

    @Test
    public void dbInfoAtTheLatestOrAtT() {
        // "-" in the t position selects the latest database.
        Map<?, ?> latest = (Map<?, ?>) ednBody(get("/data/s/shop/-/"));
        assertEquals("s/shop", latest.get(kw("db/alias")));
        // A number in the t position returns the database as of that t, echoed back under :as-of.
        assertEquals(3L, ((Map<?, ?>) ednBody(get("/data/s/shop/3/"))).get(kw("as-of")));
    }

    @Test
    public void datomsByIndexRangeWindowAndPage() {
        // AVET over :person/name orders by value, so the names come back sorted.
        assertEquals(edn("[\"Ann\" \"Bob\" \"Cy\"]"), values(get("/data/s/shop/-/datoms", "index", "avet", "a", ":person/name")));
        // With no index parameter, start and end still bound the values: "Ann" sorts before "B",
        // so only Bob and Cy remain.
        assertEquals(edn("[\"Bob\" \"Cy\"]"), values(get("/data/s/shop/-/datoms", "a", ":person/name", "start", "\"B\"",
                "end", "\"D\"")));
        // In AEVT order the offset skips Ann and the limit keeps one, leaving Bob.
        assertEquals(edn("[\"Bob\"]"), values(get("/data/s/shop/-/datoms", "index", "aevt", "a", ":person/name",
                "offset", "1", "limit", "1")));
        // As of t 1 no :person/name datoms exist yet, so the window is empty.
        assertEquals(edn("[]"), values(get("/data/s/shop/1/datoms", "index", "aevt", "a", ":person/name")));
        // Finds Cy's entity id by exact value; each datom map carries the id under :e.
        Object cy = ((Map<?, ?>) ((List<?>) ednBody(get("/data/s/shop/-/datoms", "index", "avet", "a", ":person/name",
                "v", "\"Cy\""))).get(0)).get(kw("e"));
        // Cy has two friends, so EAVT restricted to that entity and attribute returns two datoms.
        assertEquals(2, ((List<?>) ednBody(get("/data/s/shop/-/datoms", "index", "eavt", "e", cy.toString(),
                "a", ":person/friend"))).size());
        // An unknown index name is refused with 400.
        assertEquals(400, status(get("/data/s/shop/-/datoms", "index", "xyz")));
        // The HTML form renders a datoms table. Entity ids link to the entity page, and values are
        // printed as EDN with their quotes HTML-escaped.
        Map<?, ?> html = call("get", "/data/s/shop/-/datoms", "index=aevt&a=:person/name", "accept", "text/html");
        assertTrue(body(html), body(html).contains("<table id=\"datoms\">")
                && body(html).contains("<a href=\"/data/s/shop/-/entity?e=" + cy + "\">")
                && body(html).contains("<td>&quot;Cy&quot;</td>"));
    }

    static Object values(Map<?, ?> resp) {
        // mapv with the keyword :v as its function pulls each datom's value, keeping the response
        // order.
        return Clojure.var("clojure.core", "mapv").invoke(kw("v"), ednBody(resp));
    }

    @Test
    public void entityByIdentOrId() {
        // An ident keyword as e resolves to the attribute's own entity, which shows its value
        // type.
        Map<?, ?> name = (Map<?, ?>) ednBody(get("/data/s/shop/-/entity", "e", ":person/name"));
        assertEquals(kw("db.type/string"), name.get(kw("db/valueType")));
        // An id with no datoms answers 404; a missing e parameter answers 400.
        assertEquals(404, status(get("/data/s/shop/-/entity", "e", "123456789")));
        assertEquals(400, status(get("/data/s/shop/-/entity")));
    }

    @Test
    public void queryJoinsOverAnAliasWithAnInput() {
        // The first arg, a map with :db/alias, stands for the database and binds to $. Cy's
        // friends give Ann and Bob.
        Map<?, ?> resp = post("/api/query", "{:q [:find ?friend :in $ ?name :where [?p :person/name ?name]"
                + " [?p :person/friend ?f] [?f :person/name ?friend]] :args [{:db/alias \"s/shop\"} \"Cy\"]}");
        // The response is a list with no asserted order, so it is turned into a set before
        // comparing.
        assertEquals(edn("#{[\"Ann\"] [\"Bob\"]}"), RT.set(((List<?>) ednBody(resp)).toArray()));
        // As of t 1 no entity has a name yet, so no rows come back.
        assertEquals(edn("[]"), ednBody(post("/api/query", "{:q [:find ?p :where [?p :person/name]]"
                + " :args [{:db/alias \"s/shop\" :as-of 1}]}")));
        // An alias naming no database answers 404.
        assertEquals(404, status(post("/api/query", "{:q [:find ?p :where [?p :person/name]] :args [{:db/alias \"s/none\"}]}")));
    }

    @Test
    public void jettyServesPagesAndStreamsNewTransactions() throws Exception {
        // Port 0 lets the system choose; the bound port is read back from the first connector.
        Server server = (Server) Clojure.var("torvania.rest", "start").invoke(0);
        try {
            String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection page = (HttpURLConnection) new URL(base + "/data/s/").openConnection();
            assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<a href=\"/data/s/shop/-/\">shop</a>"));
            HttpURLConnection events = (HttpURLConnection) new URL(base + "/events/s/shop/-").openConnection();
            assertEquals("text/event-stream;charset=UTF-8", events.getContentType());
            BufferedReader in = new BufferedReader(new InputStreamReader(events.getInputStream(), StandardCharsets.UTF_8));
            // The stream opens with an SSE comment line before any event is sent.
            assertEquals(": connected", in.readLine());
            // The transaction is posted in-process while the stream is open; its report should be
            // pushed to this reader.
            post("/data/s/shop/", "{:tx-data [{:db/id \"eve\" :person/name \"Eve\"}]}");
            String line;
            // Skips lines until the first data line; line becomes null if the stream ends first.
            while ((line = in.readLine()) != null && !line.startsWith("data: "))
                continue;
            // The data line must carry the new name and a :db-after entry.
            assertTrue(String.valueOf(line), line.contains("\"Eve\"") && line.contains(":db-after"));
            events.disconnect();
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }
}

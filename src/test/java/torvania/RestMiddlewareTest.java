/*
 * Drives the REST handler of torvania.rest in-process by passing request maps straight to its
 * routes function, with no server. The load method requires the namespace, caches routes, maps the
 * storage alias "dev" to the test JDBC URL and stores an origin pattern in the config atom.
 * RestRoutesTest calls load as well and reuses the call, post, status, body and kw helpers. The
 * tests cover EDN parameters and bodies, content negotiation by Accept, CORS headers, 4xx answers
 * and static files.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import clojure.java.api.Clojure;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

public class RestMiddlewareTest {
    /**
     * Set once by load and read by call and post; it is static because RestRoutesTest uses the
     * same handler.
     */
    static IFn routes;

    @BeforeClass
    public static void load() {
        // Requiring the namespace first is what lets the later Clojure.var lookups resolve to
        // defined vars.
        Clojure.var("clojure.core", "require").invoke(Clojure.read("torvania.rest"));
        // The var is dereferenced once; later requests go to the function value cached here.
        routes = (IFn) ((Var) Clojure.var("torvania.rest", "routes")).deref();
        // Registers one storage alias, "dev", using the * name form; mediaTypeFollowsAccept
        // expects /data/ to list exactly this alias.
        Clojure.var("torvania.rest", "set-storage-map").invoke(RT.map("dev", "torvania:sql://*?" + Fixtures.jdbcUrl()));
        ((Atom) ((Var) Clojure.var("torvania.rest", "config")).deref()).swap(Clojure.var("clojure.core", "assoc"),
                kw("origins"), RT.vector("https?://app\\.example(:\\d+)?"));
    }

    static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    /** The response to method uri?query (query may be null) with headers given as name, value... */
    static Map<?, ?> call(String method, String uri, String query, String... headers) {
        // RT.map takes keys and values in turn, so headers must come as name, value pairs. A null
        // query is stored as a nil value in the request map.
        return (Map<?, ?>) routes.invoke(RT.map(kw("request-method"), kw(method),
                kw("uri"), uri, kw("query-string"), query, kw("headers"), RT.map((Object[]) headers)));
    }

    static Map<?, ?> post(String uri, String type, String body) {
        // The body is given as a UTF-8 byte stream with only a content-type header, so the handler
        // must read and parse it itself.
        return (Map<?, ?>) routes.invoke(RT.map(kw("request-method"), kw("post"),
                kw("uri"), uri, kw("headers"), RT.map("content-type", type),
                kw("body"), new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))));
    }

    static Object status(Map<?, ?> resp) {
        return resp.get(kw("status"));
    }

    static String body(Map<?, ?> resp) {
        // String.valueOf turns an absent body into "null", so assertions on it fail with a message
        // instead of throwing.
        return String.valueOf(resp.get(kw("body")));
    }

    static Object header(Map<?, ?> resp, String name) {
        // Assumes the response has a :headers map; a missing header name gives null, which the
        // CORS test relies on.
        return ((Map<?, ?>) resp.get(kw("headers"))).get(name);
    }

    @Test
    public void parametersAreReadAsEdnAndNilsDropped() {
        // Decodes to q=[:find ?x :in ?x], args=["a"] and an empty limit. The empty limit is
        // dropped instead of failing the parse, and ?x bound to "a" gives one row.
        Map<?, ?> ok = call("get", "/api/query", "q=%5B%3Afind+%3Fx+%3Ain+%3Fx%5D&args=%5B%22a%22%5D&limit=");
        assertEquals(200, status(ok));
        assertEquals("[[\"a\"]]\n", body(ok));
        // "[:find" alone is unfinished EDN, so reading q fails and the message names the
        // parameter.
        Map<?, ?> bad = call("get", "/api/query", "q=%5B%3Afind");
        assertEquals(400, status(bad));
        assertTrue(body(bad), body(bad).startsWith("Malformed EDN in parameter :q"));
    }

    @Test
    public void ednPostBodiesBecomeParameters() {
        // The map's :q and :args keys act as parameters; 1 < 2 holds, so the single row is [1 2].
        Map<?, ?> ok = post("/api/query", "application/edn", "{:q [:find ?x ?y :in ?x ?y :where [(< ?x ?y)]] :args [1 2]}");
        assertEquals("[[1 2]]\n", body(ok));
        // A charset parameter on the media type still counts as EDN, so the unfinished map is
        // reported as a malformed body.
        Map<?, ?> malformed = post("/api/query", "application/edn; charset=UTF-8", "{:q [:find ?x}");
        assertEquals(400, status(malformed));
        assertTrue(body(malformed), body(malformed).startsWith("Malformed EDN body"));
        // A well-formed vector body is still refused, since the body must be a map.
        assertEquals(400, status(post("/api/query", "application/edn", "[:find ?x]")));
    }

    @Test
    public void mediaTypeFollowsAccept() {
        // With no Accept header the answer is EDN, here the one alias as a vector.
        assertEquals("[\"dev\"]\n", body(call("get", "/data/", null)));
        assertEquals("application/edn;charset=UTF-8", header(call("get", "/data/", null, "accept", "*/*"), "Content-Type"));
        // A browser-style Accept ranks HTML first, so the alias list comes back as links.
        Map<?, ?> html = call("get", "/data/", null, "accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        assertTrue(body(html), body(html).contains("<a href=\"/data/dev/\">dev</a>"));
        // Nothing on offer satisfies image/png, and /api does not offer EDN, so both answer 406.
        assertEquals(406, status(call("get", "/data/", null, "accept", "image/png")));
        assertEquals(406, status(call("get", "/api", null, "accept", "application/edn")));
        assertTrue(body(call("get", "/", null, "accept", "text/*")).contains("href=\"/api\""));
    }

    @Test
    public void corsHeadersOnlyForWhitelistedOrigins() {
        // A matching origin is echoed back exactly, port included.
        assertEquals("http://app.example:8080", header(call("get", "/data/", null, "origin", "http://app.example:8080"),
                "Access-Control-Allow-Origin"));
        // A non-matching origin still gets a response, just without the allow-origin header.
        assertNull(header(call("get", "/data/", null, "origin", "http://evil.example"), "Access-Control-Allow-Origin"));
        // A preflight from an https origin, which the optional s in the pattern allows; the
        // requested header is echoed in the answer.
        Map<?, ?> preflight = call("options", "/data/dev/", null, "origin", "https://app.example",
                "access-control-request-method", "POST", "access-control-request-headers", "Content-Type");
        assertEquals(200, status(preflight));
        assertEquals("GET, POST, OPTIONS", header(preflight, "Access-Control-Allow-Methods"));
        assertEquals("Content-Type", header(preflight, "Access-Control-Allow-Headers"));
        // The pattern must match the whole origin, so the trailing ".evil" fails it and the
        // preflight is refused with 403.
        Map<?, ?> refused = call("options", "/data/dev/", null, "origin", "http://app.example.evil",
                "access-control-request-method", "POST");
        assertEquals(403, status(refused));
        assertNull(header(refused, "Access-Control-Allow-Origin"));
        IFn matches = Clojure.var("torvania.rest", "matches-origin-whitelist?");
        // A whitelist holding a plain string besides a compiled Pattern still matches an origin
        // equal to that string.
        assertTrue((Boolean) matches.invoke(List.of(Pattern.compile("http://a\\.b"), "http://c"), "http://c"));
    }

    @Test
    public void unknownPathsMethodsAndValuesAnswer4xx() {
        assertEquals(404, status(call("get", "/nowhere", null)));
        assertEquals(404, status(call("get", "/data/nostore/", null)));
        // The database path with nothing after "db/" has no GET handler, so 405; a t segment of
        // "x" is not a valid value, so 400.
        assertEquals(405, status(call("get", "/data/dev/db/", null)));
        assertEquals(400, status(call("get", "/data/dev/db/x/", null)));
    }

    @Test
    public void staticFilesOfThePages() {
        Map<?, ?> css = call("get", "/static/torvania.css", null);
        assertEquals("text/css", header(css, "Content-Type"));
        // An encoded ../ in a static path must not reach files outside the static directory; it
        // answers 404.
        assertEquals(404, status(call("get", "/static/..%2Fstorage.sql", null)));
    }
}

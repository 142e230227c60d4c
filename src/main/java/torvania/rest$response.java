/*
 * Builds Ring response maps and holds helpers that the other rest functions import statically:
 * content negotiation against the Accept header, EDN or HTML answering, parameter lookup, and
 * lookup of torvania.rest vars by name. response returns a handler closed over data, and answer
 * applies that handler to a request at once.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IMeta;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.Named;
import clojure.lang.RT;
import torvania.db.Connection;

/** Answers data as EDN or as an HTML page (its :html metadata, else the data printed), as the request's Accept prefers. */
public final class rest$response extends AFunction {
    static final Keyword STATUS = Keyword.intern("status"), HEADERS = Keyword.intern("headers"),
            BODY = Keyword.intern("body"), PARAMS = Keyword.intern("params"), URI = Keyword.intern("uri"),
            HTML = Keyword.intern("html");

    public Object invoke(Object data) {
        return new AFunction() {
            public Object invoke(Object req) {
                // A null type means no entry of edn-or-html-media matched any Accept range with a
                // positive q.
                String type = negotiate(req, var("edn-or-html-media"));
                if (type == null)
                    return error(406, "Acceptable media types: application/edn, text/html");
                if (type.equals("application/edn"))
                    return respond(200, "application/edn;charset=UTF-8", RT.printString(data) + "\n");
                // Data without metadata support, such as a string or number, goes straight to
                // printing inside a pre element.
                Object html = data instanceof IMeta ? RT.get(((IMeta) data).meta(), HTML) : null;
                if (html == null)
                    html = rest$html5.h("pre", RT.printString(data));
                return respond(200, "text/html;charset=UTF-8", rest$html5.page((String) RT.get(req, URI), html));
            }
        };
    }

    /** The media type of available (entries "type;q=server-quality") that best meets the Accept header, or null. */
    static String negotiate(Object req, Object available) {
        String accept = (String) RT.get(RT.get(req, HEADERS), "accept", "*/*");
        String best = null;
        double bestQ = 0;
        for (ISeq s = RT.seq(available); s != null; s = s.next()) {
            // "text/html;q=0.9" splits into the type and the server quality; an entry without
            // ";q=" has one part and quality 1.
            String[] m = ((String) s.first()).split(";q=");
            double q = 0;
            for (String range : accept.split(",")) {
                String[] r = range.trim().split("\\s*;\\s*");
                String t = r[0];
                if (t.equals(m[0]) || t.equals("*/*") || t.equals(m[0].replaceAll("/.*", "/*")))
                    q = Math.max(q, r.length > 1 && r[1].startsWith("q=") ? Double.parseDouble(r[1].substring(2)) : 1);
            }
            q *= m.length > 1 ? Double.parseDouble(m[1]) : 1;
            // Strict greater-than keeps the earlier entry on a tie, and q 0 never wins, so best
            // stays null when nothing matches.
            if (q > bestQ) {
                bestQ = q;
                best = m[0];
            }
        }
        return best;
    }

    static Object answer(Object req, Object data) {
        return ((IFn) fn("response").invoke(data)).invoke(req);
    }

    static Object htmlPage(Object req, String title, Object... body) {
        // HTML-only pages refuse with 406 when text/html is not acceptable, rather than falling
        // back to EDN.
        if (negotiate(req, var("html-media")) == null)
            return error(406, "Acceptable media type: text/html");
        return respond(200, "text/html;charset=UTF-8", rest$html5.page(title, body));
    }

    static Object windowedDb(Object storage, Object dbname, Object opts) {
        // Opens the latest database of the storage's connection, then narrows it with windowed
        // using opts.
        return fn("windowed").invoke(((Connection) fn("conn").invoke(storage, dbname)).db(), opts);
    }

    static IPersistentMap respond(int status, String type, Object body) {
        return RT.map(STATUS, status, HEADERS, RT.map("Content-Type", type), BODY, body);
    }

    static IPersistentMap error(int status, String reason) {
        return respond(status, "text/plain;charset=UTF-8", reason + "\n");
    }

    static Keyword kw(String name) {
        return Keyword.intern(name);
    }

    static Object param(Object req, String name) {
        return RT.get(RT.get(req, PARAMS), kw(name));
    }

    /** A parameter's value as a string: a symbol or keyword by its name. */
    static String name(Object x) {
        // Null stays null. A keyword or symbol loses its namespace: :a/b gives "b".
        return x instanceof Named ? ((Named) x).getName() : x == null ? null : String.valueOf(x);
    }

    /** Read at each call so that a rebinding is seen. */
    static Object var(String name) {
        return RT.var("torvania.rest", name).getRawRoot();
    }

    static IFn fn(String name) {
        return (IFn) var(name);
    }
}

/*
 * Serves a named file from /torvania/rest/ on the classpath. The name must be word characters or
 * hyphens, a dot and an extension, so "../x.css" answers 404 without a lookup. Only .css gets a
 * specific content type.
 */
package torvania;

import static torvania.rest$response.*;

import java.io.InputStream;

import clojure.lang.AFunction;

/** A static file of the pages (torvania/rest/NAME on the classpath), or 404. */
public final class rest$load_resource extends AFunction {
    public Object invoke(Object req, Object res) {
        String name = (String) res;
        InputStream in = name.matches("[\\w-]+\\.\\w+") ? getClass().getResourceAsStream("/torvania/rest/" + name) : null;
        if (in == null)
            return error(404, "No resource " + name);
        return respond(200, name.endsWith(".css") ? "text/css" : "application/octet-stream", in);
    }
}

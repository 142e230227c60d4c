package torvania;

import static torvania.rest$response.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** A static file of the pages (torvania/rest/NAME on the classpath), or 404. */
public final class rest$load_resource extends AFunction {
    public Object invoke(Object req, Object res) {
        String name = (String) res;
        URL url = name.matches("[\\w-]+\\.\\w+") ? getClass().getResource("/torvania/rest/" + name) : null;
        if (url == null)
            return error(404, "No resource " + name);
        String type = name.endsWith(".css") ? "text/css" : name.endsWith(".js") ? "text/javascript" : "application/octet-stream";
        try {
            return RT.map(STATUS, 200, HEADERS, RT.map("Content-Type", type),
                    BODY, url.openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

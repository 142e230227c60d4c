package torvania;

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
            return rest$response.error(404, "No resource " + name);
        String type = name.endsWith(".css") ? "text/css" : name.endsWith(".js") ? "text/javascript" : "application/octet-stream";
        try {
            return RT.map(rest$response.STATUS, 200, rest$response.HEADERS, RT.map("Content-Type", type),
                    rest$response.BODY, url.openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

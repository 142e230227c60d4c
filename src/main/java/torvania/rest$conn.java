/*
 * Returns the connection for a database, cached in the shared conns map under its URI, so
 * concurrent calls connect each database at most once. Before connecting, it checks the storage's
 * database list and throws a 404 ExceptionInfo if the name is absent; a throw stores no entry, so
 * a later call checks again.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.concurrent.ConcurrentHashMap;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.RT;
import torvania.db.Connection;
import torvania.db.Peer;

/** The connection to database dbname of storage alias storage, made once; an absent database answers 404. */
public final class rest$conn extends AFunction {
    @SuppressWarnings("unchecked")
    public Object invoke(Object storage, Object dbname) {
        String uri = (String) fn("db-uri").invoke(storage, dbname);
        return ((ConcurrentHashMap<String, Connection>) var("conns")).computeIfAbsent(uri, u -> {
            if (!Peer.databases((String) fn("db-uri").invoke(storage, "*")).contains(dbname))
                throw new ExceptionInfo("No database " + dbname + " in storage " + storage, RT.map(STATUS, 404));
            return Peer.connect(u);
        });
    }
}

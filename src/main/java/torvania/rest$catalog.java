/*
 * Given a storage alias, builds a handler that lists the storage's databases on GET and creates
 * one on POST. The list comes from Peer for the "*" URI of the storage and is turned into links.
 */
package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import torvania.db.Peer;

/** The databases of a storage (GET), or a new one named by db-name (POST; 201 when created). */
public final class rest$catalog extends AFunction {
    public Object invoke(Object storage) {
        return new AFunction() {
            public Object invoke(Object req) {
                IFn dbUri = fn("db-uri");
                if (RT.get(req, kw("request-method")) == kw("post")) {
                    String name = name(param(req, "db-name"));
                    // "*" is refused because it is the name the listing uses for the whole
                    // storage.
                    if (name == null || name.equals("*"))
                        throw new IllegalArgumentException("db-name names the database to create");
                    boolean created = Peer.createDatabase((String) dbUri.invoke(storage, name));
                    Object resp = answer(req, RT.map(kw("db/alias"),
                            storage + "/" + name, kw("created"), created));
                    // Only a database that did not exist before gets 201; a POST for an existing
                    // name still answers its alias, with :created false.
                    return created ? RT.assoc(resp, STATUS, 201) : resp;
                }
                return answer(req, rest$stores.links(Peer.databases((String) dbUri.invoke(storage, "*")),
                        "/data/" + storage + "/", "/-/"));
            }
        };
    }
}

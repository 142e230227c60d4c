package torvania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.db.Peer;

/** The databases of a storage (GET), or a new one named by db-name (POST; 201 when created). */
public final class rest$catalog extends AFunction {
    public Object invoke(Object storage) {
        return new AFunction() {
            public Object invoke(Object req) {
                IFn dbUri = rest$response.fn("db-uri");
                if (RT.get(req, Keyword.intern("request-method")) == Keyword.intern("post")) {
                    String name = rest$response.name(rest$response.param(req, "db-name"));
                    if (name == null || name.isEmpty() || name.equals("*"))
                        throw new IllegalArgumentException("db-name names the database to create");
                    boolean created = Peer.createDatabase((String) dbUri.invoke(storage, name));
                    Object resp = rest$response.answer(req, RT.map(Keyword.intern("db", "alias"),
                            storage + "/" + name, Keyword.intern("created"), created));
                    return created ? RT.assoc(resp, rest$response.STATUS, 201) : resp;
                }
                List<String> names = new ArrayList<>(Peer.databases((String) dbUri.invoke(storage, "*")));
                Collections.sort(names);
                return rest$response.answer(req, rest$stores.links(names, "/data/" + storage + "/", "/-/"));
            }
        };
    }
}

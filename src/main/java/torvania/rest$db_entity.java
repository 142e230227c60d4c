package torvania;

import static torvania.rest$response.*;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.RT;
import torvania.db.IDb;

/** The entity e (an id or an ident) of a database at t, windowed like datoms; 404 when it has no datoms there. */
public final class rest$db_entity extends AFunction {
    public Object invoke(Object storage, Object dbname, Object t) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object e = param(req, "e");
                if (e == null)
                    throw new IllegalArgumentException("e names the entity, by id or ident");
                Object db = windowedDb(storage, dbname, RT.assoc(RT.get(req, PARAMS), kw("basis-t"), t));
                Map<?, ?> entity = ((IDb) db).entity(e);
                // Fewer than two entries counts as no datoms there, so such an entity answers 404.
                if (entity == null || entity.size() < 2)
                    throw new ExceptionInfo("No entity " + e, RT.map(STATUS, 404));
                return answer(req, entity);
            }
        };
    }
}

/*
 * Answers the storage aliases in config's :storages as a sorted vector, whose :html metadata is a
 * list of links to /data/<alias>/.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The storage aliases the server serves. */
public final class rest$stores extends AFunction {
    public Object invoke(Object req) {
        // Without :storages the answer is an empty vector and an empty list.
        Map<?, ?> storages = (Map<?, ?>) RT.get(((Atom) var("config")).deref(), kw("storages"), PersistentArrayMap.EMPTY);
        return answer(req, links(storages.keySet(), "/data/", "/"));
    }

    /** names sorted, shown in HTML as a list of links prefix + name + suffix. */
    static Object links(Collection<?> names, String prefix, String suffix) {
        List<Object> items = new ArrayList<>();
        // The TreeSet sorts the names by natural order, so they must be mutually comparable, and
        // it collapses duplicates.
        for (Object n : names = new TreeSet<Object>(names))
            items.add(rest$html5.h("li", rest$html5.h("a", RT.map(kw("href"), prefix + n + suffix), n)));
        // The vector is built from the sorted set, so the EDN order matches the HTML list.
        return PersistentVector.create(names).withMeta(RT.map(HTML, rest$html5.h("ul", items)));
    }
}

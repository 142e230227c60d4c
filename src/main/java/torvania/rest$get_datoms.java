/*
 * Looks up the datoms of one index, using the e, a and v parameters as leading components. ORDER
 * gives, for each index, the order in which those parameters lead.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.IDb;

/** The datoms of the index parameter whose leading components are the e, a and v parameters given. */
public final class rest$get_datoms extends AFunction {
    private static final Map<String, String> ORDER = Map.of("eavt", "eav", "aevt", "aev", "avet", "ave", "raet", "vae");

    public Object invoke(Object params, Object db) {
        String index = name(RT.get(params, kw("index")));
        if (!ORDER.containsKey(index))
            throw new IllegalArgumentException("index must be one of eavt, aevt, avet, raet");
        List<Object> components = new ArrayList<>();
        for (char c : ORDER.get(index).toCharArray()) {
            Object x = RT.get(params, kw(String.valueOf(c)));
            // Components stop at the first absent parameter, so later ones are dropped. For avet
            // with a and e given but no v, only a is passed.
            if (x == null)
                break;
            components.add(x);
        }
        return ((IDb) db).datoms(kw(index), components.toArray());
    }
}

/*
 * Lists the backups' next-t's from the keys under roots/.
 */
package torvania;

import java.util.List;
import java.util.stream.Collectors;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.backup.Support;

/** The next-t's of the backups storage holds, in order. */
public final class backup$describe_backups extends AFunction {
    public Object invoke(Object storage) {
        List<?> keys = (List<?>) Support.get(Support.fn("list-keys").invoke(storage, "roots/"), "ks");
        // Stripping the prefix turns roots/1200 into 1200; sorting Longs rather than strings puts
        // 900 before 1200.
        return PersistentVector.create(keys.stream().map(k -> Long.valueOf(((String) k).substring("roots/".length())))
                .sorted().collect(Collectors.toList()));
    }
}

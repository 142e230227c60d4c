package torvania;

import java.util.List;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The newest next-t backed up at the backup URI, or nil when it holds none. */
public final class backup$latest_t extends AFunction {
    public Object invoke(Object uri) {
        List<?> ts = (List<?>) Support.fn("describe-backups").invoke(Support.fn("create-storage").invoke(uri));
        return ts.isEmpty() ? null : ts.get(ts.size() - 1);
    }
}

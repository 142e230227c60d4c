package torvania;

import java.nio.charset.StandardCharsets;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The db-id of the database whose backups storage holds, or nil when none claimed it. */
public final class backup$claimed_by extends AFunction {
    public Object invoke(Object storage) {
        byte[] id = (byte[]) Support.get(Support.fn("retrieve").invoke(storage, "claim"), "v");
        return id == null ? null : new String(id, StandardCharsets.UTF_8);
    }
}

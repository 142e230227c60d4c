/*
 * Checks the claim marker before a backup writes, so one storage holds one database's backups.
 */
package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Claims storage for the database id, refusing storage that another database claimed. */
public final class backup$ensure_claim extends AFunction {
    public Object invoke(Object storage, Object id) {
        Object owner = Support.fn("claimed-by").invoke(storage);
        if (owner == null)
            return Support.fn("claim").invoke(storage, id);
        // A claim equal to id returns nil and writes nothing; a differing one throws before
        // backup-db copies anything.
        if (!owner.equals(id))
            throw new IllegalArgumentException("This backup location holds the backups of database " + owner
                    + "; database " + id + " must be backed up elsewhere");
        return null;
    }
}

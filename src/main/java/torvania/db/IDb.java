package torvania.db;

import java.util.List;
import java.util.Map;

import clojure.lang.Keyword;

/** A database value: the datoms up to a basis t, read by index, by entity and by schema. */
public interface IDb {
    long basisT();

    long nextT();

    /**
     * Datoms of index :eavt :aevt :avet or :raet whose leading components equal components (e and
     * a may be idents); current assertions, or every assertion and retraction of a history db.
     */
    List<Datom> datoms(Keyword index, Object... components);

    /** avet datoms of one attribute with start <= v < end; a null bound is open. */
    List<Datom> indexRange(Object attr, Object start, Object end);

    /**
     * In Db, t may be a t or a tx id, and a chained asOf keeps the earlier bound.
     */
    IDb asOf(long t);

    /**
     * In Db, only datoms with t above this show, and a chained since keeps the later bound.
     */
    IDb since(long t);

    IDb history();

    /**
     * In Db, a number comes back as a long whether or not the entity exists, and an unknown ident
     * gives null.
     */
    Long entid(Object identOrId);

    Keyword ident(long id);

    /** The properties of an attribute, or null when identOrId names none. */
    Map attribute(Object identOrId);

    /** {:db/id e, attr-ident value...}, a set of values for cardinality many. */
    Map entity(Object identOrId);
}

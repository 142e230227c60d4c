/*
 * Presents a storage under a key prefix by calling the torvania.backup protocol functions on the
 * wrapped storage, with each key first rewritten by subkey. list_keys undoes that rewrite with
 * strip-prefix, so callers see keys relative to the prefix; store answers with the caller's key,
 * not the prefixed one.
 */
package torvania.backup;

/** A storage seen under a key prefix: its keys are the underlying storage's keys below "prefix/". */
public final class Substorage implements Storage {
    public final Object storage, prefix;

    public Substorage(Object storage, Object prefix) {
        this.storage = storage;
        this.prefix = prefix;
    }

    private Object key(Object k) {
        return Support.fn("subkey").invoke(prefix, k);
    }

    public Object exists_QMARK_(Object k) {
        return Support.fn("exists?").invoke(storage, key(k));
    }

    public Object list_keys(Object p) {
        Object ks = Support.get(Support.fn("list-keys").invoke(storage, key(p)), "ks");
        return Support.map("ks", Support.core("mapv").invoke(Support.core("partial").invoke(Support.fn("strip-prefix"), prefix), ks));
    }

    public Object store(Object k, Object buf) {
        Support.fn("store").invoke(storage, key(k), buf);
        return Support.map("k", k);
    }

    public Object retrieve(Object k) {
        return Support.fn("retrieve").invoke(storage, key(k));
    }
}

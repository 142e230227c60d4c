package torvania.backup;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.IFn;
import clojure.lang.PersistentVector;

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
        IFn strip = Support.fn("strip-prefix");
        List<Object> ks = new ArrayList<>();
        for (Object k : (List<?>) Support.get(Support.fn("list-keys").invoke(storage, key(p)), "ks"))
            ks.add(strip.invoke(prefix, k));
        return Support.map("ks", PersistentVector.create(ks));
    }

    public Object store(Object k, Object buf) {
        Support.fn("store").invoke(storage, key(k), buf);
        return Support.map("k", k);
    }

    public Object retrieve(Object k) {
        return Support.fn("retrieve").invoke(storage, key(k));
    }
}

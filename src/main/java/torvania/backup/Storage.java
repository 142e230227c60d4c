package torvania.backup;

/** Interface of the protocol torvania.backup/Storage: where backups are kept, key by key. */
public interface Storage {
    Object exists_QMARK_(Object k);

    Object list_keys(Object prefix);

    Object store(Object k, Object buf);

    /**
     * Answers {:v bytes}, or null when k is absent.
     */
    Object retrieve(Object k);
}

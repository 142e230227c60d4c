package torvania.update;

/** Interface of the protocol torvania.update/CatalogService: the catalog of database names. */
public interface CatalogService {
    /**
     * arg is a map with :db-name; rename also reads :new-name.
     */
    Object create_database(Object arg);

    Object rename_database(Object arg);

    Object delete_database(Object arg);
}

package torvania.update;

/** Interface of the protocol torvania.update/IMaster: the transactor's databases and peers. */
public interface IMaster {
    Object remote_ips();

    Object get_database(Object dbId);

    /**
     * peerProm is called with the new Database to deliver it.
     */
    Object internal_start_database(Object dbId, Object peerProm);

    Object internal_stop_database(Object dbId);

    Object start_database(Object dbId);
}

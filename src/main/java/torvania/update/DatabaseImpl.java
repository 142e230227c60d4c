package torvania.update;

/** Interface of the protocol torvania.update/DatabaseImpl: what a running database offers. */
public interface DatabaseImpl {
    /**
     * Returns a CompletableFuture that gets {:t :index-root-id} or fails.
     */
    Object explicit_request_index();
}

package torvania;

import static torvania.rest$response.*;

import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Connection;

/** Transacts the tx-data parameter on a database; answers 201 with the transaction report, 400 with the reason of a refusal. */
public final class rest$db_transact extends AFunction {
    public Object invoke(Object storage, Object dbname) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object txData = param(req, "tx-data");
                // Anything but a list answers 400 through the router's IllegalArgumentException
                // handling.
                if (!(txData instanceof List))
                    throw new IllegalArgumentException("tx-data must be a vector of assertions, retractions or maps");
                Object report = ((Connection) fn("conn").invoke(storage, dbname)).transact((List<?>) txData);
                // 201 replaces whatever status answer set.
                return RT.assoc(answer(req, fn("prep-tx-ret").invoke(report, storage, dbname)), STATUS, 201);
            }
        };
    }
}

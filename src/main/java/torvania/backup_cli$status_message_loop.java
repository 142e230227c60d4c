package torvania;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import clojure.lang.AFunction;
import clojure.lang.IDeref;
import clojure.lang.Util;
import torvania.backup.Support;

/** Prints how many segments the running job copied and skipped, each second they change, until it ends; returns its result. */
public final class backup_cli$status_message_loop extends AFunction {
    public Object invoke(Object job, Object copied, Object skipped) {
        String shown = "Copied 0 segments, skipped 0";
        while (true) {
            boolean done = ((Future<?>) job).isDone();
            String line = "Copied " + ((IDeref) copied).deref() + " segments, skipped " + ((IDeref) skipped).deref();
            if (!line.equals(shown))
                Support.core("println").invoke(shown = line);
            try {
                if (done)
                    return ((Future<?>) job).get();
                ((Future<?>) job).get(1, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                continue;
            } catch (ExecutionException e) {
                throw Util.sneakyThrow(e.getCause());
            } catch (InterruptedException e) {
                ((Future<?>) job).cancel(true);
                throw Util.sneakyThrow(e);
            }
        }
    }
}

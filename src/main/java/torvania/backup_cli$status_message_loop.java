package torvania;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IDeref;
import clojure.lang.RT;
import clojure.lang.Util;
import torvania.backup.Support;

/** Prints how many segments the running job copied and skipped, each second they change, until it ends; returns its result. */
public final class backup_cli$status_message_loop extends AFunction {
    public Object invoke(Object job, Object copied, Object skipped) {
        Future<?> f = (Future<?>) job;
        // Starting from the zero counts means nothing is printed until a count changes.
        String shown = "Copied 0 segments, skipped 0";
        while (true) {
            // done is read before the counts, so after a finished job the line printed last holds
            // its final counts.
            boolean done = f.isDone();
            String line = "Copied " + ((IDeref) copied).deref() + " segments, skipped " + ((IDeref) skipped).deref();
            if (!line.equals(shown))
                Support.core("println").invoke(shown = line);
            try {
                if (done)
                    return f.get();
                // Returns early when the job ends, so the final counts are printed at once instead
                // of after a full second.
                f.get(1, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                // a second passed: print the counts if they changed
            } catch (ExecutionException | InterruptedException e) {
                // ExecutionException is unwrapped so the caller sees the job's own exception;
                // sneakyThrow rethrows checked ones undeclared.
                throw Util.sneakyThrow(e instanceof ExecutionException ? e.getCause() : e);
            }
        }
    }

    /** Runs job on a progress map {:copied :skipped} in a future, printing its progress; returns its result. */
    static Object run(Function<Object, Object> job) {
        // Longs, so the counts print as 0 from the start.
        Atom copied = new Atom(0L), skipped = new Atom(0L);
        Object progress = Support.map("copied", copied, "skipped", skipped);
        Object future = Support.core("future-call").invoke(new AFn() {
            public Object invoke() {
                return job.apply(progress);
            }
        });
        // Called through the var, so a rebound status-message-loop is used.
        return RT.var("torvania.backup-cli", "status-message-loop").invoke(future, copied, skipped);
    }
}

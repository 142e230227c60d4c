package torvania.backup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import clojure.lang.AFn;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Util;

/**
 * What backup and restore share: a walk that copies a node's children, then the node, with the
 * leaves of each node copied on up to concurrency threads, counting copied and skipped values.
 */
abstract class Copier {
    final Object progress, idsToNodes;
    final IFn backupK;
    final boolean differential;
    final ThreadPoolExecutor pool;

    Copier(Object args, Object backupVersion) {
        progress = Support.get(args, "progress");
        idsToNodes = Support.get(args, "ids->nodes");
        differential = RT.booleanCast(Support.get(args, "differential?"));
        backupK = (IFn) Support.fn("backup-k-factory").invoke(backupVersion);
        int n = RT.intCast(Support.get(args, "concurrency"));
        // idle threads end, so a finished job leaves none behind
        pool = new ThreadPoolExecutor(n, n, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "torvania-backup-copy");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
    }

    /** Whether the target holds the copy of the node with this id. */
    abstract boolean held(Object id);

    /** Copies the value under id, unless a differential copy finds it held. */
    abstract Object copy(Object id);

    Object walk(Object node) {
        Object id = Support.fn("node-id").invoke(node);
        // children are copied before their node, so a held node's whole tree is held
        if (differential && held(id))
            return count("skipped");
        Object subtrees = Support.fn("subtrees").invoke(node, idsToNodes);
        if (subtrees != null) {
            for (ISeq s = RT.seq(subtrees); s != null; s = s.next())
                walk(s.first());
        } else {
            List<Future<Object>> copies = new ArrayList<>();
            for (ISeq s = RT.seq(Support.fn("child-node-ids").invoke(node)); s != null; s = s.next()) {
                Object k = s.first();
                copies.add(pool.submit((Callable<Object>) () -> copy(k)));
            }
            try {
                for (Future<Object> f : copies)
                    f.get();
            } catch (ExecutionException | InterruptedException e) {
                copies.forEach(f -> f.cancel(true));
                throw Util.sneakyThrow(e instanceof ExecutionException ? e.getCause() : e);
            }
        }
        return copy(id);
    }

    Object count(String what) {
        ((Atom) Support.get(progress, what)).swap(Support.core("inc"));
        return null;
    }

    static Object retried(Supplier<Object> f) {
        return Support.fn("retry").invoke(new AFn() {
            public Object invoke() {
                return f.get();
            }
        });
    }
}

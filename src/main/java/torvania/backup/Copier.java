package torvania.backup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;

import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;

/**
 * What backup and restore share: a walk that copies a node's children, then the node, with the
 * leaves of each node copied on up to concurrency threads, counting copied and skipped values.
 */
abstract class Copier {
    final Object progress, idsToNodes;
    final IFn backupK;
    final boolean differential;
    // its threads are daemons that end when idle, so a finished job leaves none behind
    final ForkJoinPool pool;

    Copier(Object args) {
        // progress must hold an atom for each counter name that count is given, e.g. skipped.
        progress = Support.get(args, "progress");
        idsToNodes = Support.get(args, "ids->nodes");
        differential = RT.booleanCast(Support.get(args, "differential?"));
        // A missing backup-version defaults to the current BACKUP_VERSION.
        backupK = (IFn) Support.fn("backup-k-factory").invoke(RT.get(args, Keyword.intern("backup-version"),
                RT.var("torvania.backup", "BACKUP_VERSION").getRawRoot()));
        // concurrency must be a positive int, since ForkJoinPool refuses zero or less.
        pool = new ForkJoinPool(RT.intCast(Support.get(args, "concurrency")));
    }

    /**
     * True when the target already has id. Only differential copies ask.
     */
    abstract boolean held(Object id);

    /** Copies the value under id, unless a differential copy finds it held. */
    abstract Object copy(Object id);

    Object walk(Object node) {
        Object id = Support.fn("node-id").invoke(node);
        // children are copied before their node, so a held node's whole tree is held
        if (differential && held(id))
            return count("skipped");
        // Nil subtrees means this node's children are leaves.
        Object subtrees = Support.fn("subtrees").invoke(node, idsToNodes);
        if (subtrees != null) {
            // Subtrees are walked one after another on the calling thread, and only leaves run in
            // the pool.
            for (Object t : (Iterable<?>) subtrees)
                walk(t);
        } else {
            List<ForkJoinTask<Object>> copies = new ArrayList<>();
            for (Object k : (Collection<?>) Support.core("vec").invoke(Support.fn("child-node-ids").invoke(node)))
                copies.add(pool.submit(() -> copy(k)));
            for (ForkJoinTask<Object> f : copies)
                f.join();
        }
        // The node is copied last, so a differential run that finds it held can skip its whole
        // tree.
        return copy(id);
    }

    Object count(String what) {
        ((Atom) Support.get(progress, what)).swap(Support.core("inc"));
        return null;
    }
}

package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Imports the stored node classes that the protocols below are extended to. */
public final class backup$fn__12714 extends AFunction {
    public Object invoke() {
        // Importing makes these classes' short names resolvable in torvania.backup.
        for (Class<?> c : new Class<?>[]{torvania.index.RootNode.class, torvania.index.DirNode.class,
                torvania.fulltext.Root.class, torvania.clusterfs.ClusterFS.class, torvania.cluster.Cluster.class})
            Support.importType(c);
        return null;
    }
}

package torvania;

import java.net.URI;
import java.nio.file.Paths;

import clojure.lang.AFunction;
import torvania.backup.FileStorage;

/** create-storage* for file: URIs: the directory the URI names (file:/abs/dir, file:///abs/dir or file:rel/dir). */
public final class backup$fn__12913 extends AFunction {
    public Object invoke(Object uri, Object sse) {
        // For example, file:/abs/dir gives /abs/dir and file:rel/dir gives rel/dir, which resolves
        // against the working directory.
        return new FileStorage(Paths.get(((URI) uri).getSchemeSpecificPart()));
    }
}

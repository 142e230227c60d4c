package torvania;

import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RestFn;

/** Runs (apply f args) on a new daemon thread named thread-name; returns the thread. */
public final class update$background extends RestFn {
    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object threadName, Object f, Object args) {
        Thread t = new Thread(() -> ((IFn) f).applyTo((ISeq) args), (String) threadName);
        // A daemon thread never keeps the JVM alive; an exception from f ends only this thread.
        t.setDaemon(true);
        t.start();
        return t;
    }
}

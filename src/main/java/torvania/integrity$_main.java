/*
 * Runs the integrity command line, which takes a URI and an optional check name. It passes both to
 * -main* through Integrity.call and turns the returned reports into the exit status given to
 * System.exit.
 */
package torvania;

import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** The var -main, the command integrity URI [CHECK]: exits 0 when no check finds a problem, 1 when one does, 2 on error. */
public final class integrity$_main extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object args) {
        // Starts at 2, so a wrong argument count exits with the error status.
        int status = 2;
        if (RT.count(args) == 0 || RT.count(args) > 2)
            System.err.println("usage: integrity URI [CHECK]");
        else
            try {
                // Set to 0 before the checks run; any report with a non-empty problems list raises
                // it to 1. When no check name is given, RT.second is nil and every check runs.
                status = 0;
                Object opts = RT.map(Integrity.URI, RT.first(args), Integrity.kw("validate"), RT.second(args));
                for (ISeq s = RT.seq(Integrity.call("-main*", opts)); s != null; s = s.next())
                    if (RT.count(RT.get(s.first(), Integrity.PROBLEMS)) > 0)
                        status = 1;
            } catch (RuntimeException e) {
                System.err.println("integrity: " + e.getMessage());
                status = 2;
            }
        System.exit(status);
        return null;
    }
}

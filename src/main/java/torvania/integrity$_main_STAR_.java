package torvania;

import java.util.Arrays;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** The var -main*: prints and returns the reports of check :validate (every check when nil) on the database :uri names. */
public final class integrity$_main_STAR_ extends AFunction {
    public Object invoke(Object opts) {
        Object uri = RT.get(opts, Integrity.URI), check = RT.get(opts, Integrity.kw("validate"));
        // A nil check means run every check.
        if (check == null)
            return Integrity.call("validate-all", uri);
        // The check is matched against CHECKS by its name.
        if (!Arrays.asList(Integrity.CHECKS).contains(Integrity.name(check)))
            throw new IllegalArgumentException("Unknown check " + check + ", expected one of: " + String.join(" ", Integrity.CHECKS));
        return Integrity.run(uri, Integrity.name(check));
    }
}

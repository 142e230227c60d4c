package torvania;

import java.util.regex.Pattern;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.RT;

/** Whether origin matches the whole of one entry of whitelist (regex patterns, or strings read as regexes). */
public final class rest$matches_origin_whitelist_QMARK_ extends AFunction {
    public Object invoke(Object whitelist, Object origin) {
        // A request without an Origin header never matches.
        if (origin == null)
            return false;
        // Pattern.matches needs the whole origin to match, so a nil or empty whitelist matches
        // nothing.
        for (ISeq s = RT.seq(whitelist); s != null; s = s.next()) {
            // a Pattern prints as its source
            if (Pattern.matches(String.valueOf(s.first()), (String) origin))
                return true;
        }
        return false;
    }
}

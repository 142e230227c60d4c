package torvania;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.nio.charset.Charset;

import clojure.lang.AFunction;
import clojure.lang.EdnReader;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** Reads one EDN value (#inst and #uuid included) from a string or a stream; nil when there is none. */
public final class rest$read_edn extends AFunction {
    /**
     * With :eof nil, input holding no value returns nil instead of throwing, e.g. an empty string.
     */
    private static final IPersistentMap OPTS = RT.map(Keyword.intern("eof"), null);

    public Object invoke(Object str) {
        return EdnReader.readString((String) str, OPTS);
    }

    public Object invoke(Object stm, Object encoding) {
        // Reads only the first value; anything after it in the stream is left unread.
        return EdnReader.read(new PushbackReader(new InputStreamReader((InputStream) stm,
                Charset.forName(encoding == null ? "UTF-8" : (String) encoding))), OPTS);
    }
}

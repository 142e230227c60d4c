package torvania.update;

import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Reflector;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * A method of a torvania.update protocol: calls the interface method on implementors, else the
 * function that extend registered for the target's class.
 */
public final class ProtocolMethod extends RestFn {
    private final Var protocol;
    private final Class<?> iface;
    private final Keyword method;

    public ProtocolMethod(String protocol, String method) {
        this.protocol = RT.var("torvania.update", protocol);
        this.iface = RT.classForName("torvania.update." + protocol);
        this.method = Keyword.intern(method);
    }

    /** (defonce protocol {:on sym :on-interface Class}): the root the loader merges the protocol into. */
    public static Object defonce(String protocol) {
        Var v = RT.var("torvania.update", protocol);
        if (v.hasRoot())
            return null;
        v.bindRoot(RT.map(Keyword.intern("on"), Symbol.intern("torvania.update." + protocol),
                Keyword.intern("on-interface"), RT.classForName("torvania.update." + protocol)));
        return v;
    }

    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object target, Object args) {
        if (iface.isInstance(target))
            return Reflector.invokeInstanceMethod(target, Compiler.munge(method.getName()), RT.toArray(args));
        Object impl = ((IFn) RT.var("clojure.core", "find-protocol-impl").getRawRoot()).invoke(protocol.getRawRoot(), target);
        IFn f = (IFn) RT.get(impl, method);
        if (f == null)
            throw new IllegalArgumentException("No implementation of method: " + method + " of protocol: #'torvania.update/"
                    + protocol.sym + " found for class: " + (target == null ? "nil" : target.getClass().getName()));
        return f.applyTo(RT.cons(target, args));
    }
}

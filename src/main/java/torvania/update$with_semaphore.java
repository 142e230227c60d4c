package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;

/** Macro (with-semaphore sem & body): runs body holding sem, acquired as the transactor semaphore. */
public final class update$with_semaphore extends RestFn {
    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object form, Object env, Object sem, Object body) {
        Symbol s = (Symbol) ((IFn) RT.var("clojure.core", "gensym").getRawRoot()).invoke("sem");
        Object tagged = ((IObj) s).withMeta(RT.map(Keyword.intern("tag"), Symbol.intern("java.util.concurrent.Semaphore")));
        List<Object> tryForm = new ArrayList<>();
        tryForm.add(Symbol.intern("try"));
        for (ISeq b = (ISeq) body; b != null; b = b.next())
            tryForm.add(b.first());
        tryForm.add(RT.list(Symbol.intern("finally"), RT.list(Symbol.intern(".release"), tagged)));
        return RT.list(Symbol.intern("clojure.core/let"), RT.vector(s, sem),
                RT.list(Symbol.intern("torvania.update/acquire-transactor-semaphore"), s), PersistentList.create(tryForm));
    }
}

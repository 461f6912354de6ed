package flow;

import kotlin.coroutines.CoroutineContext;

/** A flow collector's side of the context check: the context the collection runs in. */
public class ContextMap {
    public final CoroutineContext collectContext;

    public ContextMap(CoroutineContext collectContext) {
        this.collectContext = collectContext;
    }
}

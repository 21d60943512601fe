/*
 * Coroutine context element that carries no data. Because getKey returns this,
 * context.get(INSTANCE) finds it, and fold, get, minusKey and plus follow the standard Element
 * defaults.
 */
package wang.haloo.vpngo.lite.libs;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/** A context element that serves as its own key. */
public final class MarkerContextElement implements CoroutineContext.Element, CoroutineContext.Key {
    /**
     * The shared instance to use. A separately constructed one would be a different key, since key
     * matching uses equals, which is not overridden here.
     */
    public static final MarkerContextElement INSTANCE = new MarkerContextElement();

    @Override
    public Object fold(Object initial, Function2 operation) {
        return Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return Element.DefaultImpls.plus(this, coroutineContext);
    }
}

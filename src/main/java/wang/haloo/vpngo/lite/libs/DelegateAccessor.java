/*
 * Kotlin property reflection type that also acts as a one-argument function, exposing its delegate
 * and getter.
 */
package wang.haloo.vpngo.lite.libs;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface DelegateAccessor extends KProperty, Function1 {

    Object getDelegate(Object t);

    Getter getGetter();

    public interface Getter extends KProperty.Getter, Function1 {}
}

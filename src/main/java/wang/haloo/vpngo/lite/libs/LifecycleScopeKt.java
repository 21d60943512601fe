/*
 * Returns the coroutine scope bound to the owner's Lifecycle, obtained from the Lifecycle
 * extension. A null owner is rejected by the Kotlin parameter check first.
 */
package wang.haloo.vpngo.lite.libs;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public abstract class LifecycleScopeKt {
    public static final LifecycleCoroutineScope getLifecycleCoroutineScope(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<this>");
        return LifecycleKt.getCoroutineScope(lifecycleOwner.getLifecycle());
    }
}

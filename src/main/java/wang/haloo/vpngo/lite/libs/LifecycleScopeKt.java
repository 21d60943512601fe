package wang.haloo.vpngo.lite.libs;

public abstract class LifecycleScopeKt {
    public static final LifecycleCoroutineScope getLifecycleCoroutineScope(LifecycleOwner lifecycleOwner) {
        // Throws if lifecycleOwner is null, reporting it under the name "<this>".
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<this>");
        return LifecycleCoroutineScopeFactory.create(lifecycleOwner.getLifecycle());
    }
}

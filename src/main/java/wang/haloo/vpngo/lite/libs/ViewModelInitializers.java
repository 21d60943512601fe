package wang.haloo.vpngo.lite.libs;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ViewModelInitializers {
    public final List initializers = new ArrayList();
    public final void addInitializer(ViewModelClassKey modelClass, OneArgFunction initializer) {
        Intrinsics.checkNotNullParameter(modelClass, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // The key is derived from modelClass. Duplicate classes are not rejected here and are
        // stored as separate entries.
        this.initializers.add(new ViewModelInitializer(ViewModelKeys.keyOf(modelClass), initializer));
    }

    public final ViewModelProvider.Factory build() {
        // Both toArray and Arrays.copyOf make new arrays, so initializers added after build() do
        // not reach a factory that was already built.
        ViewModelInitializer[] initializers = (ViewModelInitializer[]) ((Collection) this.initializers).toArray(new ViewModelInitializer[0]);
        return new ViewModelProviderFactory(Arrays.copyOf(initializers, initializers.length));
    }
}

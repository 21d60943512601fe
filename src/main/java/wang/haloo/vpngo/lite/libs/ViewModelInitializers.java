/*
 * Collects ViewModel initializers and turns them into a ViewModelProvider.Factory. Each
 * addInitializer call pairs the key from ViewModelKeys.keyOf with its creation function, and build
 * passes everything added so far to Factory.from.
 */
package wang.haloo.vpngo.lite.libs;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelInitializers {
    /**
     * Kept in insertion order, and build reads the current list each time it is called.
     */
    public final List initializers = new ArrayList();
    public final void addInitializer(ViewModelClassKey modelClass, Function1 initializer) {
        Intrinsics.checkNotNullParameter(modelClass, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializers.add(new ViewModelInitializer(ViewModelKeys.keyOf(modelClass), initializer));
    }

    public final ViewModelProvider.Factory build() {
        // toArray with a zero-length array allocates one sized to the list, so three added
        // initializers give an array of length three. Arrays.copyOf then makes a copy of the same
        // length for the varargs call.
        ViewModelInitializer[] initializers = (ViewModelInitializer[]) this.initializers.toArray(new ViewModelInitializer[0]);
        return ViewModelProvider.Factory.from(Arrays.copyOf(initializers, initializers.length));
    }
}

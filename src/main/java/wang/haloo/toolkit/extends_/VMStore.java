/*
 * Lets several lifecycle owners share one ViewModelStore. register records each host once and
 * observes its lifecycle. When a host is destroyed it is dropped from hosts. When no hosts remain,
 * the cache entry in ViewModelKt whose value is this store is looked up; if it is found, the store
 * is cleared and that key is removed. As a result, the view models outlive any single host and
 * last while at least one registered host is alive.
 */
package wang.haloo.toolkit.extends_;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class VMStore implements ViewModelStoreOwner {
    public final ArrayList hosts = new ArrayList();
    public ViewModelStore viewModelStore = new ViewModelStore();

    public final void register(final LifecycleOwner host) {
        Intrinsics.checkNotNullParameter(host, "host");
        // A host already in the list is skipped, so each host gets exactly one observer and one
        // list entry.
        if (!this.hosts.contains(host)) {
            this.hosts.add(host);
            host.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override // androidx.lifecycle.LifecycleEventObserver
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    Set entries;
                    Object obj;
                    Intrinsics.checkNotNullParameter(source, "source");
                    Intrinsics.checkNotNullParameter(event, "event");
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer unregisters itself on destroy, so it acts only once per
                        // host and is not left attached to the finished lifecycle.
                        host.getLifecycle().removeObserver(this);
                        hosts.remove(host);
                        // Once the last host is gone, clear this store and drop it from the shared cache.
                        if (hosts.isEmpty()) {
                            entries = ViewModelKt.getCache().entrySet();
                            Iterator it = entries.iterator();
                            // Linear search for the cache entry whose value is this very store;
                            // obj stays null when the store is not in the cache.
                            while (true) {
                                if (!it.hasNext()) {
                                    obj = null;
                                    break;
                                } else {
                                    obj = it.next();
                                    if (Intrinsics.areEqual(((Map.Entry) obj).getValue(), VMStore.this)) {
                                        break;
                                    }
                                }
                            }
                            Map.Entry entry = (Map.Entry) obj;
                            // When no entry matched, the store is not cleared and the cache is
                            // left untouched.
                            if (entry != null) {
                                ViewModelStore viewModelStore = VMStore.this.getViewModelStore();
                                if (viewModelStore != null) {
                                    viewModelStore.clear();
                                }
                                ViewModelKt.getCache().remove(entry.getKey());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override // androidx.lifecycle.ViewModelStoreOwner
    public ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }
}

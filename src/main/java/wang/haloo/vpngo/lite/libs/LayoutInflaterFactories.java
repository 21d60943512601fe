/*
 * Installs a Factory2 on a LayoutInflater. Android's setFactory2 throws IllegalStateException if
 * that inflater already has a factory.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;

public abstract class LayoutInflaterFactories {
    public static void installFactory(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }
}

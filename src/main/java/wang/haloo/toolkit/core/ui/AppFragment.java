/*
 * Base fragment that builds its view from a ViewBinding supplied by the subclass. onCreateView
 * stores the binding from createBinding and returns its root, and onViewCreated then hands off to
 * onInitView, so subclasses reach their views through getBinding.
 */
package wang.haloo.toolkit.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppFragment<T extends ViewBinding> extends Fragment {
    public T binding;

    public final T getBinding() {
        T current = this.binding;
        if (current != null) {
            return current;
        }
        // Reading the binding before onCreateView has set it throws here, so the null return below
        // is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(T viewBinding) {
        Intrinsics.checkNotNullParameter(viewBinding, "<set-?>");
        this.binding = viewBinding;
    }

    public abstract T createBinding();

    /**
     * Runs once the binding's views exist, on every view creation.
     */
    public abstract void onInitView();

    @Override // androidx.fragment.app.Fragment
    @Keep
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // A fresh binding replaces the old one on each view creation, and setBinding rejects a
        // null from createBinding.
        setBinding(createBinding());
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView();
    }
}

package wang.haloo.toolkit.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.libs.Intrinsics;
import wang.haloo.vpngo.lite.libs.o;
import wang.haloo.vpngo.lite.libs.ViewBinding;

public abstract class AppFragment<T extends ViewBinding> extends o {
    public ViewBinding binding;

    /**
     * Before onCreateView first runs, binding is unset and there is no binding to return.
     */
    public final ViewBinding getBinding() {
        ViewBinding current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.t("myBinding");
        return null;
    }

    public final void setBinding(ViewBinding viewBinding) {
        Intrinsics.e(viewBinding, "<set-?>");
        this.binding = viewBinding;
    }

    public abstract ViewBinding createBinding();

    @Override // wang.haloo.vpngo.lite.libs.o
    @Keep
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.e(inflater, "inflater");
        // A new binding is created on every onCreateView call, so a recreated view never reuses
        // the previous binding.
        setBinding(createBinding());
        return getBinding().c();
    }
}

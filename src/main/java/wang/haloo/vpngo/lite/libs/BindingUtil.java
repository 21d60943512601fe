/*
 * Finds the binding class for an inflated root view. bindWithComponent reads the view's tag, which
 * must be a String, and asks the shared DataBinderMapperImpl for the layout id under that tag. It
 * then returns the binder the mapper builds with the given component. bind passes
 * defaultComponent, which is null unless assigned. A missing, non-String or unknown tag throws
 * IllegalArgumentException.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BindingUtil {
    public static DataBinderMapper mapper = new DataBinderMapperImpl();
    public static DataBindingComponent defaultComponent = null;

    public static ViewDataBinding prepareView(View view) {
        return DataBindingUtil.getBinding(view);
    }

    public static ViewDataBinding bind(View view) {
        return bindWithComponent(view, defaultComponent);
    }

    public static ViewDataBinding bindWithComponent(View root, DataBindingComponent bindingComponent) {
        prepareView(root);
        Object rootTag = root.getTag();
        if (rootTag instanceof String) {
            String tag = (String) rootTag;
            // A layout id of 0 marks a tag the mapper does not know.
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId == 0) {
                throw new IllegalArgumentException("View is not a binding layout. Tag: " + rootTag);
            }
            return mapper.getDataBinder(bindingComponent, root, layoutId);
        }
        throw new IllegalArgumentException("View is not a binding layout");
    }
}

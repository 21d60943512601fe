/*
 * Wraps the activity_apps layout and gives typed access to its list and toolbar. inflate builds
 * the layout and passes its root to bind. bind finds the two required children and throws if
 * either is missing, so a binding made by inflate or bind holds both.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_apps.
 */
public final class AppsBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final RecyclerView appsRecyclerView;

    public final MaterialToolbar myToolbar;

    public AppsBinding(LinearLayout rootView, RecyclerView appsRecyclerView,
            MaterialToolbar myToolbar) {
        this.rootView = rootView;
        this.appsRecyclerView = appsRecyclerView;
        this.myToolbar = myToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attach set to false, so parent only supplies layout parameters.
     * When attachToParent is true the root is added by hand, which needs a non-null parent.
     */
    public static AppsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: apps_recycler_view, my_toolbar. The first one missing is named
     * in the NullPointerException.
     */
    public static AppsBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup jump past the return. id still holds the id
        // that failed, and the code after the block names it in the exception.
        missingId: {
            id = ResIds.apps_recycler_view;
            RecyclerView appsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (appsRecyclerView == null) {
                break missingId;
            }

            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new AppsBinding((LinearLayout) rootView, appsRecyclerView, myToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Ties the activity_link_helps layout to typed fields. inflate builds the view tree and hands it
 * to bind, which looks up the toolbar by id and throws if it is absent, so a binding exists only
 * with every field set.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_link_helps.
 */
public final class LinkHelpsActivityBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final MaterialToolbar myToolbar;

    /**
     * Takes views that are already found; bind is the path that checks them first.
     */
    public LinkHelpsActivityBinding(LinearLayout rootView, MaterialToolbar myToolbar) {
        this.rootView = rootView;
        this.myToolbar = myToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinkHelpsActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinkHelpsActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout parameters without
        // attaching. The view is added by hand below, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_link_helps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: my_toolbar. The first one missing is named in the
     * NullPointerException.
     */
    public static LinkHelpsActivityBinding bind(View rootView) {
        int id;
        // A break out of this block leaves id holding the view that was not found, for the message
        // below.
        missingId: {
            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout.
            return new LinkHelpsActivityBinding((LinearLayout) rootView, myToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

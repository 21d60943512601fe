/*
 * Binds the activity_about layout. Inflate builds the layout and passes its root to bind, which
 * looks up the toolbar and the version text by id. If a view is missing, bind throws with that
 * id's resource name instead of returning a partial binding.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_about.
 */
public final class AboutBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final MaterialToolbar myToolbar;

    public final TextView versionText;

    public AboutBinding(LinearLayout rootView, MaterialToolbar myToolbar, TextView versionText) {
        this.rootView = rootView;
        this.myToolbar = myToolbar;
        this.versionText = versionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AboutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that the returned root is the layout's own
        // view. It is added to the parent only when asked, in which case the parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: my_toolbar, about_version. The first one missing is named in
     * the NullPointerException.
     */
    public static AboutBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id it
        // looked for. A successful bind returns from inside the block, so the code after it runs
        // only on a miss.
        missingId: {
            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            id = ResIds.about_version;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with any other root type ends in a
            // ClassCastException.
            return new AboutBinding((LinearLayout) rootView, myToolbar, versionText);
        }
        // Android gives the name in the form "package:type/entry", which makes the failing view
        // easy to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

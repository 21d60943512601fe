/*
 * Binds the activity_policy_detail layout, a toolbar and a WebView under a LinearLayout root:
 * inflate builds the tree and passes its root to bind, which finds both children and keeps them,
 * with the root, in final fields. Nothing here configures the WebView; the binding only hands it
 * out.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_policy_detail.
 */
public final class ActivityPolicyDetailBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final MaterialToolbar myToolbar;

    public final WebView policyWebView;

    public ActivityPolicyDetailBinding(LinearLayout rootView, MaterialToolbar myToolbar,
            WebView policyWebView) {
        this.rootView = rootView;
        this.myToolbar = myToolbar;
        this.policyWebView = policyWebView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPolicyDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPolicyDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach false so that the addView below is the only attachment.
        // Passing the parent still lets the inflater make layout params for the root.
        View root = inflater.inflate(R.layout.activity_policy_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: my_toolbar, policyWebView. The first one missing is named in
     * the NullPointerException.
     */
    public static ActivityPolicyDetailBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block and skips the constructor call. The statements
        // after the block then turn the id held in id into a resource name, such as
        // "<package>:id/policyWebView", for the exception message.
        missingId: {
            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            id = ResIds.policyWebView;
            WebView policyWebView = ViewBindings.findChildViewById(rootView, id);
            if (policyWebView == null) {
                break missingId;
            }

            return new ActivityPolicyDetailBinding((LinearLayout) rootView, myToolbar,
                    policyWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

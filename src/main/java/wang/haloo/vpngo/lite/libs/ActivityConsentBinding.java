/*
 * Binds the activity_consent layout, whose only required child is the privacy toolbar. Inflate
 * builds the layout and passes its root to bind, which looks the toolbar up by id. If the toolbar
 * is missing, bind throws a NullPointerException naming that id instead of returning a binding.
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
 * View binding for activity_consent.
 */
public final class ActivityConsentBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final MaterialToolbar privacyToolbar;

    public ActivityConsentBinding(LinearLayout rootView, MaterialToolbar privacyToolbar) {
        this.rootView = rootView;
        this.privacyToolbar = privacyToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityConsentBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivityConsentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and is added to the parent only on request, so the
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: privacy_toolbar. The first one missing is named in the
     * NullPointerException.
     */
    public static ActivityConsentBinding bind(View rootView) {
        int id;
        // A missing toolbar breaks out with id set, and success returns from inside, so the code
        // after this block runs only on failure.
        missingId: {
            id = R.id.privacy_toolbar;
            MaterialToolbar privacyToolbar = ViewBindings.findChildViewById(rootView, id);
            if (privacyToolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws.
            return new ActivityConsentBinding((LinearLayout) rootView, privacyToolbar);
        }
        // The resource name comes in the form "package:type/entry".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

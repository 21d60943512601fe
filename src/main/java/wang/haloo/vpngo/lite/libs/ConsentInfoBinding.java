/*
 * Wraps the activity_consent_info layout and gives typed access to its content text and toolbar.
 * inflate builds the layout and hands its root to bind. bind looks up both children and fails on
 * the first one absent, so a binding made by inflate or bind holds both.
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
 * View binding for activity_consent_info.
 */
public final class ConsentInfoBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView contentText;

    public final MaterialToolbar privacyToolbar;

    public ConsentInfoBinding(LinearLayout rootView, TextView contentText,
            MaterialToolbar privacyToolbar) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.privacyToolbar = privacyToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ConsentInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attach set to false, so parent only lends layout parameters.
     * When attachToParent is true the root is added afterwards, which requires parent to be
     * non-null.
     */
    public static ConsentInfoBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_consent_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: content_text, privacy_toolbar. The first one missing is named
     * in the NullPointerException.
     */
    public static ConsentInfoBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup skip the return. id is left on the lookup that
        // failed, so the code after the block can name it.
        missingId: {
            id = R.id.content_text;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.privacy_toolbar;
            MaterialToolbar privacyToolbar = ViewBindings.findChildViewById(rootView, id);
            if (privacyToolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ConsentInfoBinding((LinearLayout) rootView, contentText, privacyToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

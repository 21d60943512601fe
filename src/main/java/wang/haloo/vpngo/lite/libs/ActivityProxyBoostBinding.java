/*
 * Binds the activity_proxy_boost layout, whose LinearLayout root holds a single text view: inflate
 * builds the tree, bind finds dialog_booster_time under the root, and the root and the text view
 * are kept in final fields.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_proxy_boost.
 */
public final class ActivityProxyBoostBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView dialogBoosterTime;

    public ActivityProxyBoostBinding(LinearLayout rootView, TextView dialogBoosterTime) {
        this.rootView = rootView;
        this.dialogBoosterTime = dialogBoosterTime;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityProxyBoostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityProxyBoostBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException. The one-argument inflate passes null and false, so it never
        // attaches.
        View root = inflater.inflate(R.layout.activity_proxy_boost, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: dialog_booster_time. The first one missing is named in the
     * NullPointerException.
     */
    public static ActivityProxyBoostBinding bind(View rootView) {
        // With only one child looked up, the missing-view message can only ever name
        // dialog_booster_time.
        int id;
        missingId: {
            id = ResIds.dialog_booster_time;
            TextView dialogBoosterTime = ViewBindings.findChildViewById(rootView, id);
            if (dialogBoosterTime == null) {
                break missingId;
            }

            // This line is reached only when the text view was found. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityProxyBoostBinding((LinearLayout) rootView, dialogBoosterTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

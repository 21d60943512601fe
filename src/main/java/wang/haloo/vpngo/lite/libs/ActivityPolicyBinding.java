/*
 * Binds the activity_policy layout: inflate builds it and calls bind, which looks up an agree
 * button, a toolbar and a text view under the root and keeps them beside the root in final fields.
 * Callers reach these views through the fields instead of looking them up again. A missing child,
 * or a root that is not a LinearLayout, stops binding with an exception.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_policy.
 */
public final class ActivityPolicyBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final Button agreeBtn;

    public final MaterialToolbar myToolbar;

    public final TextView policyText;

    public ActivityPolicyBinding(LinearLayout rootView, Button agreeBtn, MaterialToolbar myToolbar,
            TextView policyText) {
        this.rootView = rootView;
        this.agreeBtn = agreeBtn;
        this.myToolbar = myToolbar;
        this.policyText = policyText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPolicyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPolicyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView gives the root the parent's layout
        // params without adding it twice. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: agree_btn, my_toolbar, policy_content. The first one missing
     * is named in the NullPointerException.
     */
    public static ActivityPolicyBinding bind(View rootView) {
        int id;
        // Each break skips the return and lands on the throw with id set to the failed lookup. If
        // agree_btn is found but my_toolbar is not, the message names my_toolbar and
        // policy_content is never searched.
        missingId: {
            id = ResIds.agree_btn;
            Button agreeBtn = ViewBindings.findChildViewById(rootView, id);
            if (agreeBtn == null) {
                break missingId;
            }

            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            id = ResIds.policy_content;
            // The policyText field is bound from the id policy_content, so the field name and the
            // id differ.
            TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }

            return new ActivityPolicyBinding((LinearLayout) rootView, agreeBtn, myToolbar,
                    policyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

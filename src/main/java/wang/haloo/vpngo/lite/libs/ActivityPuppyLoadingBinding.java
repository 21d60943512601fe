/*
 * Binds the activity_puppy_loading layout, an icon, a progress bar and a text view under a
 * LinearLayout root: inflate builds the tree and passes its root to bind, which looks up the three
 * views and stores them in final fields. bind either returns a complete binding or throws.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_puppy_loading.
 */
public final class ActivityPuppyLoadingBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final AppCompatImageView icon;

    /**
     * This field is bound from loading_progressbar. icon and text come from loading_icon and
     * loading_text, so their field names differ from their ids.
     */
    public final ProgressBar loadingProgressbar;

    public final TextView text;

    public ActivityPuppyLoadingBinding(LinearLayout rootView, AppCompatImageView icon,
            ProgressBar loadingProgressbar, TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.loadingProgressbar = loadingProgressbar;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPuppyLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPuppyLoadingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching, then calling addView, attaches the root at
        // most once. A null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.activity_puppy_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: loading_icon, loading_progressbar, loading_text. The first one
     * missing is named in the NullPointerException.
     */
    public static ActivityPuppyLoadingBinding bind(View rootView) {
        int id;
        // The labelled block lets every failed lookup share one throw, because break leaves id on
        // the missing child. With the icon present and no progress bar, the message names
        // loading_progressbar and loading_text is never checked.
        missingId: {
            id = ResIds.loading_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResIds.loading_progressbar;
            ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressbar == null) {
                break missingId;
            }

            id = ResIds.loading_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ActivityPuppyLoadingBinding((LinearLayout) rootView, icon,
                    loadingProgressbar, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Ties activity_splash's progress bar and loading text to typed fields. inflate builds the tree
 * unattached, adds it to the parent when asked, then calls bind. bind looks up both children by id
 * and returns a binding only when both exist; otherwise it throws, naming the first missing id.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_splash.
 */
public final class SplashBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ProgressBar splashProgressbar;

    /**
     * The field name differs from its id: splashLoadingText is bound from splash_text.
     */
    public final TextView splashLoadingText;

    public SplashBinding(LinearLayout rootView, ProgressBar splashProgressbar,
            TextView splashLoadingText) {
        this.rootView = rootView;
        this.splashProgressbar = splashProgressbar;
        this.splashLoadingText = splashLoadingText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // false here lets the parent shape layout parameters without attaching; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: splash_progressbar, splash_text. The first one missing is
     * named in the NullPointerException.
     */
    public static SplashBinding bind(View rootView) {
        int id;
        // A break leaves id on the view that was not found; if splash_progressbar is missing,
        // splash_text is never looked up.
        missingId: {
            id = ResIds.splash_progressbar;
            ProgressBar splashProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (splashProgressbar == null) {
                break missingId;
            }

            id = ResIds.splash_text;
            TextView splashLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (splashLoadingText == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout.
            return new SplashBinding((LinearLayout) rootView, splashProgressbar, splashLoadingText);
        }
        // getResourceName turns the id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_main layout: inflate builds the view tree from R.layout.activity_main and
 * passes its root to bind, which finds the toolbar, the tab strip and the pager under that root
 * and keeps them, with the root, in final fields. The layout's root must be a LinearLayout and all
 * three children must exist; otherwise bind throws rather than return a partial binding.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import wang.haloo.vpngo.R;

/**
 * View binding for activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final MaterialToolbar myToolbar;

    public final TabLayout tabs;

    public final ViewPager2 viewPager;

    public ActivityMainBinding(LinearLayout rootView, MaterialToolbar myToolbar, TabLayout tabs,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.myToolbar = myToolbar;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used here only so the inflater can make layout params for the root. Attach
        // is false, so the addView below is the only place the root is attached. A null parent is
        // fine unless attachToParent is true, in which case addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: my_toolbar, tabs, view_pager. The first one missing is named
     * in the NullPointerException.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id always holds the last id looked up, so after a break it names the missing child. For
        // example, a layout without tabs throws with its resource name, such as
        // "<package>:id/tabs".
        int id;
        missingId: {
            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            id = ResIds.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = ResIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, myToolbar, tabs, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the toolbar, server RecyclerView and connect text of the
 * activity_server_list layout, whose root must be a ConstraintLayout. inflate builds the hierarchy
 * without attaching and hands the root to bind. bind looks each view up in order and throws on the
 * first id it cannot find.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.vpngo.R;

public final class ServerListBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final MaterialToolbar toolbar;

    public final RecyclerView recyclerServers;

    public final TextView textConnect;

    public ServerListBinding(ConstraintLayout rootView,
            MaterialToolbar toolbar, RecyclerView recyclerServers,
            TextView textConnect) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerServers = recyclerServers;
        this.textConnect = textConnect;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ServerListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ServerListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below, so the inflater returns the layout's own root
        // rather than parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_server_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the lookup in progress, so a break leaves it set to the missing view's id, e.g.
     * ResIds.recycler_servers when the list is absent.
     */
    public static ServerListBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResIds.my_toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResIds.recycler_servers;
            RecyclerView recyclerServers = ViewBindings.findChildViewById(rootView, id);
            if (recyclerServers == null) {
                break missingId;
            }

            id = ResIds.text_connect;
            TextView textConnect = ViewBindings.findChildViewById(rootView, id);
            if (textConnect == null) {
                break missingId;
            }

            return new ServerListBinding((ConstraintLayout) rootView, toolbar, recyclerServers,
                    textConnect);
        }
        // Turns that id into its full resource name for the message; no partly built binding is
        // ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the dialog_upgrade layout, exposing its upgrade and later buttons; inflate builds the
 * layout and bind checks that both buttons exist.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wang.haloo.vpngo.R;

/**
 * View binding for dialog_upgrade.
 */
public final class DialogUpgradeBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final Button btnUpgrade;

    public final Button btnLater;

    public DialogUpgradeBinding(LinearLayout rootView, Button btnUpgrade, Button btnLater) {
        this.rootView = rootView;
        this.btnUpgrade = btnUpgrade;
        this.btnLater = btnLater;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogUpgradeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches the root. When attachToParent is true the root is added to parent
     * afterwards, so parent must then be non-null.
     */
    public static DialogUpgradeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up btn_upgrade, then btn_later. The first missing one ends the search and is named by
     * its resource name in a NullPointerException.
     */
    public static DialogUpgradeBinding bind(View rootView) {
        int id;
        // Breaking out skips the return, with id left on the failed lookup.
        missingId: {
            id = R.id.btn_upgrade;
            Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
                break missingId;
            }

            id = R.id.btn_later;
            Button btnLater = ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new DialogUpgradeBinding((LinearLayout) rootView, btnUpgrade, btnLater);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

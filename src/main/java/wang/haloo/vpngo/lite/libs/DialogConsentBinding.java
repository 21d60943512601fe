/*
 * Wraps the dialog_consent layout, exposing its message text and its confirm and cancel buttons.
 * inflate builds the layout and passes its root to bind, so a binding from either method holds all
 * three views.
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

import wang.haloo.vpngo.R;

/**
 * View binding for dialog_consent.
 */
public final class DialogConsentBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView messageText;

    public final Button confirmButton;

    public final Button cancelButton;

    public DialogConsentBinding(LinearLayout rootView, TextView messageText,
            Button confirmButton, Button cancelButton) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogConsentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attach set to false, so parent only supplies layout parameters.
     * When attachToParent is true the root is added by hand, and parent must then be non-null.
     */
    public static DialogConsentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up message_text, confirm_button and cancel_button in that order. The first one not
     * found is named by its resource name in a NullPointerException, and the rest are not checked.
     */
    public static DialogConsentBinding bind(View rootView) {
        int id;
        // Each break leaves the block with id still set to the lookup that failed.
        missingId: {
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Needs the root to be a LinearLayout, or the cast throws.
            return new DialogConsentBinding((LinearLayout) rootView, messageText, confirmButton,
                    cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

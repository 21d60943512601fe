/*
 * Holds typed references to the views of the activity_home layout, so callers can reach them
 * without their own id lookups. A binding is made in one of two ways: inflate inflates the layout
 * and hands the new root to bind, or bind is called alone on a view tree that is already inflated.
 * bind looks up each required child in a fixed order and builds the binding only when all of them
 * are found. The first absent view stops the search and raises an exception that names that view's
 * resource. getRoot then returns the ConstraintLayout that bind received.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import wang.haloo.mit.widget.AdmitNativeView;
import wang.haloo.vpngo.R;

/**
 * Implements the androidx ViewBinding contract, whose single required method is getRoot. Every
 * field is final and set once by the constructor, so a binding never switches to a different view
 * after it is made.
 */
public final class ActivityHomeBinding implements ViewBinding {
    /**
     * Each view field matches one child that bind looks up by id. When the binding comes from bind
     * or inflate, none of them is null.
     */
    public final AdmitNativeView admitNativeView;
    public final TextView connectDuration;
    public final AppCompatImageView connectHand;
    public final AppCompatImageView connectIcon;
    public final AppCompatImageView connectLayout;
    public final TextView connectText;
    public final AppCompatTextView homeDesc;
    public final AppCompatTextView homeOptStatus;
    public final RoundedImageView iconCountry;
    public final LinearLayout moreLayout;
    public final MaterialToolbar myToolbar;
    public final RelativeLayout optLayout;
    public final TextView protocol;
    /**
     * The root is not looked up by id. bind receives it and casts it to ConstraintLayout, so a
     * tree whose top view is another type fails with ClassCastException at that cast.
     */
    public final ConstraintLayout rootView;
    public final MaterialCardView serverHelps;
    public final MaterialCardView serverLayout;
    public final MaterialCardView serverProtocol;
    public final TextView textServerCountry;
    public final TextView textServerLocation;

    /**
     * Stores the arguments as given, without checks. Only bind ensures that every view is present
     * and comes from the same tree.
     */
    public ActivityHomeBinding(ConstraintLayout rootView, AdmitNativeView admitNativeView, TextView connectDuration, AppCompatImageView connectHand, AppCompatImageView connectIcon, AppCompatImageView connectLayout, TextView connectText, AppCompatTextView homeDesc, AppCompatTextView homeOptStatus, RoundedImageView iconCountry, LinearLayout moreLayout, MaterialToolbar myToolbar, RelativeLayout optLayout, TextView protocol, MaterialCardView serverHelps, MaterialCardView serverLayout, MaterialCardView serverProtocol, TextView textServerCountry, TextView textServerLocation) {
        this.rootView = rootView;
        this.admitNativeView = admitNativeView;
        this.connectDuration = connectDuration;
        this.connectHand = connectHand;
        this.connectIcon = connectIcon;
        this.connectLayout = connectLayout;
        this.connectText = connectText;
        this.homeDesc = homeDesc;
        this.homeOptStatus = homeOptStatus;
        this.iconCountry = iconCountry;
        this.moreLayout = moreLayout;
        this.myToolbar = myToolbar;
        this.optLayout = optLayout;
        this.protocol = protocol;
        this.serverHelps = serverHelps;
        this.serverLayout = serverLayout;
        this.serverProtocol = serverProtocol;
        this.textServerCountry = textServerCountry;
        this.textServerLocation = textServerLocation;
    }

    /**
     * Narrows the return type from View to ConstraintLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, LayoutInflater does not turn the root's layout_ attributes from the XML into
     * LayoutParams, and the root is left detached.
     */
    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attachToParent is true, so parent is used only to
     * build the root's LayoutParams and the explicit addView does the attaching. When
     * attachToParent is true, parent must be non-null or addView throws NullPointerException. bind
     * runs after the attach, so a missing view raises only after the root is already inside
     * parent.
     */
    public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches only below rootView and never matches rootView itself. The
     * lookups nest, so each one runs only when every earlier view was found, and the order here
     * fixes which missing view gets reported first.
     */
    public static ActivityHomeBinding bind(View rootView) {
        // id holds the last looked-up view id, reported when that view is missing
        int id = R.id.admit_native_view;
        // Each result is cast to its expected widget class. A view that has the right id but a
        // different class throws ClassCastException instead of the missing-view error.
        AdmitNativeView admitNativeView = (AdmitNativeView) ViewBindings.findChildViewById(rootView, id);
        if (admitNativeView != null) {
            id = ResIds.connect_duration;
            TextView connectDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (connectDuration != null) {
                id = ResIds.connect_hand;
                AppCompatImageView connectHand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (connectHand != null) {
                    id = ResIds.connect_icon;
                    AppCompatImageView connectIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (connectIcon != null) {
                        id = ResIds.connect_layout;
                        AppCompatImageView connectLayout = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (connectLayout != null) {
                            id = ResIds.connect_text;
                            TextView connectText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (connectText != null) {
                                id = ResIds.home_desc;
                                AppCompatTextView homeDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (homeDesc != null) {
                                    id = ResIds.home_opt_status;
                                    AppCompatTextView homeOptStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (homeOptStatus != null) {
                                        id = ResIds.icon_country;
                                        RoundedImageView iconCountry = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (iconCountry != null) {
                                            id = ResIds.more_layout;
                                            LinearLayout moreLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (moreLayout != null) {
                                                id = ResIds.my_toolbar;
                                                MaterialToolbar myToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
                                                if (myToolbar != null) {
                                                    id = ResIds.opt_layout;
                                                    RelativeLayout optLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (optLayout != null) {
                                                        id = ResIds.protocol;
                                                        TextView protocol = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (protocol != null) {
                                                            id = ResIds.server_helps;
                                                            MaterialCardView serverHelps = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                                                            if (serverHelps != null) {
                                                                id = ResIds.server_layout;
                                                                MaterialCardView serverLayout = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                                                                if (serverLayout != null) {
                                                                    id = ResIds.server_protocol;
                                                                    MaterialCardView serverProtocol = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (serverProtocol != null) {
                                                                        id = ResIds.text_server_country;
                                                                        TextView textServerCountry = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (textServerCountry != null) {
                                                                            id = ResIds.text_server_location;
                                                                            TextView textServerLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (textServerLocation != null) {
                                                                                // Reached only when all eighteen lookups succeeded.
                                                                                // This is the single place where bind creates a
                                                                                // binding.
                                                                                return new ActivityHomeBinding((ConstraintLayout) rootView, admitNativeView, connectDuration, connectHand, connectIcon, connectLayout, connectText, homeDesc, homeOptStatus, iconCountry, moreLayout, myToolbar, optLayout, protocol, serverHelps, serverLayout, serverProtocol, textServerCountry, textServerLocation);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here, with id still set to the view that was absent.
        // For example, if admit_native_view and connect_duration are found but connect_hand is
        // not, id holds ResIds.connect_hand, and getResourceName turns it into a
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

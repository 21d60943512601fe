/*
 * Ties the activity_link_protocol layout to typed fields: a native ad view, a toolbar, a radio
 * group and four radio buttons (auto, IKEv2, TCP, UDP). inflate creates the view tree without
 * attaching it, adds it to the parent when asked, then passes it to bind. bind resolves each child
 * id in turn and either returns a fully filled binding or throws naming the first absent id.
 * Fields are final, so one binding always reflects one view tree.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.mit.widget.AdmitNativeView;
import wang.haloo.vpngo.R;

/**
 * View binding for activity_link_protocol.
 */
public final class LinkProtocolActivityBinding implements ViewBinding {

    public final LinearLayout rootView;

    /**
     * The page's native ad host; AdTestActivity.onInitAd registers it with the activity's
     * lifecycle.
     */
    public final AdmitNativeView admitNativeView;

    public final MaterialToolbar myToolbar;

    public final RadioButton radioAuto;

    public final RadioGroup radioGroup;

    public final RadioButton radioIkev2;

    public final RadioButton radioTcp;

    public final RadioButton radioUdp;

    public LinkProtocolActivityBinding(LinearLayout rootView, AdmitNativeView admitNativeView,
            MaterialToolbar myToolbar, RadioButton radioAuto, RadioGroup radioGroup,
            RadioButton radioIkev2, RadioButton radioTcp, RadioButton radioUdp) {
        this.rootView = rootView;
        this.admitNativeView = admitNativeView;
        this.myToolbar = myToolbar;
        this.radioAuto = radioAuto;
        this.radioGroup = radioGroup;
        this.radioIkev2 = radioIkev2;
        this.radioTcp = radioTcp;
        this.radioUdp = radioUdp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinkProtocolActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinkProtocolActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent stays false here so the parent only shapes layout parameters. The addView
        // below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_link_protocol, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in order: admit_native_view, my_toolbar, radio_auto, radioGroup,
     * radio_ikev2, radio_tcp, radio_udp. The first one missing is named in the
     * NullPointerException.
     */
    public static LinkProtocolActivityBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out leaves id on the first view not
        // found and the later lookups never run.
        missingId: {
            // Only this id is read from R.id; the rest come from ResIds.
            id = R.id.admit_native_view;
            AdmitNativeView admitNativeView = ViewBindings.findChildViewById(rootView, id);
            if (admitNativeView == null) {
                break missingId;
            }

            id = ResIds.my_toolbar;
            MaterialToolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            id = ResIds.radio_auto;
            RadioButton radioAuto = ViewBindings.findChildViewById(rootView, id);
            if (radioAuto == null) {
                break missingId;
            }

            id = ResIds.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = ResIds.radio_ikev2;
            RadioButton radioIkev2 = ViewBindings.findChildViewById(rootView, id);
            if (radioIkev2 == null) {
                break missingId;
            }

            id = ResIds.radio_tcp;
            RadioButton radioTcp = ViewBindings.findChildViewById(rootView, id);
            if (radioTcp == null) {
                break missingId;
            }

            id = ResIds.radio_udp;
            RadioButton radioUdp = ViewBindings.findChildViewById(rootView, id);
            if (radioUdp == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root throws
            // ClassCastException here, after all seven lookups have succeeded.
            return new LinkProtocolActivityBinding((LinearLayout) rootView, admitNativeView,
                    myToolbar, radioAuto, radioGroup, radioIkev2, radioTcp, radioUdp);
        }
        // getResourceName turns the int id into its package:type/name form, which is what the
        // exception message shows.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the eighteen child views of the activity_connected layout plus its
 * ConstraintLayout root. Callers either inflate the layout, which then calls bind, or pass an
 * already inflated root straight to bind. bind looks every view up by id in a fixed order and
 * builds the object only when all are found. The first missing id aborts it with a
 * NullPointerException that names that id's resource name. Once built, the fields are final and
 * point at views inside the root's hierarchy.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.makeramen.roundedimageview.RoundedImageView;

import wang.haloo.mit.widget.AdmitNativeView;
import wang.haloo.vpngo.R;

public final class ConnectedActivityBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so the layout's
     * root must be one or bind throws ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final AdmitNativeView admitNativeView;

    public final TextView connectDuration;

    public final TextView connectStatusText;

    public final AppCompatImageView connectedIcon;

    public final AppCompatImageView connectedStatusIcon;

    public final RelativeLayout countryLayout;

    public final RoundedImageView iconCountry;

    /**
     * Bound from the view with id my_toolbar, not from an id named toolbar.
     */
    public final MaterialToolbar toolbar;

    public final TextView speedDownloadNum;

    public final TextView speedDownloadUnit;

    public final AppCompatImageView speedImgDownload;

    public final AppCompatImageView speedImgUpload;

    public final LinearLayout speedLayout;

    public final TextView speedUploadNum;

    public final TextView speedUploadUnit;

    public final RelativeLayout statusLayout;

    public final TextView textCountry;

    public final TextView textLocation;

    /**
     * Only stores the given references and performs no lookups or checks, so nothing here confirms
     * that the views belong to one hierarchy.
     */
    public ConnectedActivityBinding(ConstraintLayout rootView,
            AdmitNativeView admitNativeView, TextView connectDuration,
            TextView connectStatusText, AppCompatImageView connectedIcon,
            AppCompatImageView connectedStatusIcon,
            RelativeLayout countryLayout, RoundedImageView iconCountry,
            MaterialToolbar toolbar, TextView speedDownloadNum,
            TextView speedDownloadUnit, AppCompatImageView speedImgDownload,
            AppCompatImageView speedImgUpload, LinearLayout speedLayout,
            TextView speedUploadNum, TextView speedUploadUnit,
            RelativeLayout statusLayout, TextView textCountry,
            TextView textLocation) {
        this.rootView = rootView;
        this.admitNativeView = admitNativeView;
        this.connectDuration = connectDuration;
        this.connectStatusText = connectStatusText;
        this.connectedIcon = connectedIcon;
        this.connectedStatusIcon = connectedStatusIcon;
        this.countryLayout = countryLayout;
        this.iconCountry = iconCountry;
        this.toolbar = toolbar;
        this.speedDownloadNum = speedDownloadNum;
        this.speedDownloadUnit = speedDownloadUnit;
        this.speedImgDownload = speedImgDownload;
        this.speedImgUpload = speedImgUpload;
        this.speedLayout = speedLayout;
        this.speedUploadNum = speedUploadNum;
        this.speedUploadUnit = speedUploadUnit;
        this.statusLayout = statusLayout;
        this.textCountry = textCountry;
        this.textLocation = textLocation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is left detached and gets no layout params from a
     * parent.
     */
    public static ConnectedActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls parent.addView.
     */
    public static ConnectedActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches, so the inflater returns the layout's own root rather
        // than parent and bind receives that root. A non-null parent here only supplies layout
        // params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_connected, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view in the same order as the fields. The id variable always holds
     * the id being tried, so after a break it names the view that was missing.
     */
    public static ConnectedActivityBinding bind(View rootView) {
        int id;
        // Any break out of this labelled block means a lookup failed; a full pass returns from
        // inside it.
        missingId: {
            // This id comes from R, not ResIds like the rest.
            id = R.id.admit_native_view;
            // findChildViewById searches the root's descendants and returns null when no view has
            // the id.
            AdmitNativeView admitNativeView = ViewBindings.findChildViewById(rootView, id);
            if (admitNativeView == null) {
                break missingId;
            }

            // Each id is assigned before its lookup, so if connect_duration is absent, the message
            // below reports this id.
            id = ResIds.connect_duration;
            TextView connectDuration = ViewBindings.findChildViewById(rootView, id);
            if (connectDuration == null) {
                break missingId;
            }

            id = ResIds.connect_status_text;
            TextView connectStatusText = ViewBindings.findChildViewById(rootView, id);
            if (connectStatusText == null) {
                break missingId;
            }

            id = ResIds.connected_icon;
            // The generic lookup casts on assignment, so a view of another class under this id
            // throws ClassCastException instead of breaking out.
            AppCompatImageView connectedIcon = ViewBindings.findChildViewById(rootView, id);
            if (connectedIcon == null) {
                break missingId;
            }

            id = ResIds.connected_status_icon;
            AppCompatImageView connectedStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (connectedStatusIcon == null) {
                break missingId;
            }

            id = ResIds.country_layout;
            RelativeLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
            if (countryLayout == null) {
                break missingId;
            }

            id = ResIds.icon_country;
            RoundedImageView iconCountry = ViewBindings.findChildViewById(rootView, id);
            if (iconCountry == null) {
                break missingId;
            }

            id = ResIds.my_toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResIds.speed_download_num;
            TextView speedDownloadNum = ViewBindings.findChildViewById(rootView, id);
            if (speedDownloadNum == null) {
                break missingId;
            }

            id = ResIds.speed_download_unit;
            TextView speedDownloadUnit = ViewBindings.findChildViewById(rootView, id);
            if (speedDownloadUnit == null) {
                break missingId;
            }

            id = ResIds.speed_img_download;
            AppCompatImageView speedImgDownload = ViewBindings.findChildViewById(rootView, id);
            if (speedImgDownload == null) {
                break missingId;
            }

            id = ResIds.speed_img_upload;
            AppCompatImageView speedImgUpload = ViewBindings.findChildViewById(rootView, id);
            if (speedImgUpload == null) {
                break missingId;
            }

            id = ResIds.speed_layout;
            LinearLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
            if (speedLayout == null) {
                break missingId;
            }

            id = ResIds.speed_upload_num;
            TextView speedUploadNum = ViewBindings.findChildViewById(rootView, id);
            if (speedUploadNum == null) {
                break missingId;
            }

            id = ResIds.speed_upload_unit;
            TextView speedUploadUnit = ViewBindings.findChildViewById(rootView, id);
            if (speedUploadUnit == null) {
                break missingId;
            }

            id = ResIds.status_layout;
            RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = ResIds.text_country;
            TextView textCountry = ViewBindings.findChildViewById(rootView, id);
            if (textCountry == null) {
                break missingId;
            }

            id = ResIds.text_location;
            TextView textLocation = ViewBindings.findChildViewById(rootView, id);
            if (textLocation == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded. The cast runs last, so a missing
            // view is reported before a wrong root type.
            return new ConnectedActivityBinding((ConstraintLayout) rootView, admitNativeView,
                    connectDuration, connectStatusText, connectedIcon, connectedStatusIcon,
                    countryLayout, iconCountry, toolbar, speedDownloadNum, speedDownloadUnit,
                    speedImgDownload, speedImgUpload, speedLayout, speedUploadNum, speedUploadUnit,
                    statusLayout, textCountry, textLocation);
        }
        // Converts the numeric id into its full resource name, for example
        // package:id/text_location when the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // No partly filled binding is ever returned; callers get either every view or this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

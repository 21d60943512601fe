/*
 * Binds the activity_admit_full_native layout to typed fields: inflate builds the view tree and
 * passes its root to bind. bind looks up the AdmitNativeView and the close ImageView by ID and
 * wraps them together with the root. If either child is missing, binding stops with a
 * NullPointerException that names the absent ID, so bind returns a complete binding or none at
 * all.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wang.haloo.mit.widget.AdmitNativeView;
import wang.haloo.vpngo.R;

public final class AdmitFullNativeBinding implements ViewBinding {
    @NonNull
    public final AdmitNativeView admitNativeView;
    @NonNull
    public final ImageView closeBtn;
    @NonNull
    public final ConstraintLayout rootView;

  public AdmitFullNativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdmitNativeView admitNativeView, @NonNull ImageView closeBtn) {
    this.rootView = rootView;
    this.admitNativeView = admitNativeView;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmitFullNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmitFullNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params.
    // Attaching is done separately below so that the returned view is the inflated root and not
    // parent.
    View root = inflater.inflate(R.layout.activity_admit_full_native, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmitFullNativeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break out of this block leaves id
    // holding the first view that could not be found.
    missingId: {
      id = ViewIds.admit_native_view;
      AdmitNativeView admitNativeView = ViewBindings.findChildViewById(rootView, id);
      if (admitNativeView == null) {
        break missingId;
      }

      id = ViewIds.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AdmitFullNativeBinding((ConstraintLayout) rootView, admitNativeView, closeBtn);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

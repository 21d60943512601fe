/*
 * Binds the activity_profile layout to typed fields: a toolbar, several row layouts, six profile
 * images, an icon, two line containers, two texts and a native view. inflate builds the tree, can
 * attach it to a parent, and passes the root to bind. bind resolves every child by ID in a fixed
 * order and only then calls the constructor. The first child that is not found stops binding with
 * a NullPointerException naming its ID, so bind never returns a binding with a null field.
 */
package wang.haloo.vpngo.lite.libs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import wang.haloo.mit.widget.AdmitNativeView;
import wang.haloo.vpngo.R;

public final class ProfileBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout aboutLayout;
    @NonNull
    public final AdmitNativeView admitNativeView;
    @NonNull
    public final RelativeLayout appsLayout;
    @NonNull
    public final RelativeLayout contactLayout;
    /**
     * Bound from the my_toolbar ID, so the field name differs from the layout ID.
     */
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RelativeLayout policyLayout;
    /**
     * Bound from the privacyOptions ID.
     */
    @NonNull
    public final RelativeLayout privacyOptionsLayout;
    /**
     * profile01 to profile06 are six separate AppCompatImageView fields, each bound from its own
     * profile_0N ID.
     */
    @NonNull
    public final AppCompatImageView profile01;
    @NonNull
    public final AppCompatImageView profile02;
    @NonNull
    public final AppCompatImageView profile03;
    @NonNull
    public final AppCompatImageView profile04;
    @NonNull
    public final AppCompatImageView profile05;
    @NonNull
    public final AppCompatImageView profile06;
    @NonNull
    public final AppCompatImageView profileIcon;
    @NonNull
    public final LinearLayoutCompat profileLine01;
    @NonNull
    public final LinearLayoutCompat profileLine02;
    @NonNull
    public final AppCompatTextView profileName;
    @NonNull
    public final AppCompatTextView profileSubTitle;
    /**
     * The top-level view of the layout, returned by getRoot; bind gets it by casting the view it
     * is given.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RelativeLayout shareLayout;

  /**
   * Stores the given views without checking them. bind is the path that guarantees every argument
   * was actually found in the tree.
   */
  public ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout aboutLayout,
      @NonNull AdmitNativeView admitNativeView, @NonNull RelativeLayout appsLayout,
      @NonNull RelativeLayout contactLayout, @NonNull MaterialToolbar toolbar,
      @NonNull RelativeLayout policyLayout, @NonNull RelativeLayout privacyOptionsLayout,
      @NonNull AppCompatImageView profile01, @NonNull AppCompatImageView profile02,
      @NonNull AppCompatImageView profile03, @NonNull AppCompatImageView profile04,
      @NonNull AppCompatImageView profile05, @NonNull AppCompatImageView profile06,
      @NonNull AppCompatImageView profileIcon, @NonNull LinearLayoutCompat profileLine01,
      @NonNull LinearLayoutCompat profileLine02, @NonNull AppCompatTextView profileName,
      @NonNull AppCompatTextView profileSubTitle, @NonNull RelativeLayout shareLayout) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.admitNativeView = admitNativeView;
    this.appsLayout = appsLayout;
    this.contactLayout = contactLayout;
    this.toolbar = toolbar;
    this.policyLayout = policyLayout;
    this.privacyOptionsLayout = privacyOptionsLayout;
    this.profile01 = profile01;
    this.profile02 = profile02;
    this.profile03 = profile03;
    this.profile04 = profile04;
    this.profile05 = profile05;
    this.profile06 = profile06;
    this.profileIcon = profileIcon;
    this.profileLine01 = profileLine01;
    this.profileLine02 = profileLine02;
    this.profileName = profileName;
    this.profileSubTitle = profileSubTitle;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root rather than parent;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and in that case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break at the first lookup that returns null. Falling through
    // to the code after it is the only failure path, and id still holds the ID that was being
    // searched for.
    missingId: {
      // Lookups run in this order, which decides which ID is reported when several views are
      // absent: if both profile_03 and share_layout were missing, only profile_03 would be named.
      id = ResIds.about_layout;
      // findChildViewById searches the descendants of rootView but not rootView itself, and it
      // returns null when no view has the ID.
      RelativeLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      // This ID comes from R while the others come from ResIds.
      id = R.id.admit_native_view;
      AdmitNativeView admitNativeView = ViewBindings.findChildViewById(rootView, id);
      if (admitNativeView == null) {
        break missingId;
      }

      id = ResIds.apps_layout;
      RelativeLayout appsLayout = ViewBindings.findChildViewById(rootView, id);
      if (appsLayout == null) {
        break missingId;
      }

      id = ResIds.contact_layout;
      RelativeLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = ResIds.my_toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResIds.policy_layout;
      RelativeLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = ResIds.privacyOptions;
      RelativeLayout privacyOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyOptionsLayout == null) {
        break missingId;
      }

      id = ResIds.profile_01;
      AppCompatImageView profile01 = ViewBindings.findChildViewById(rootView, id);
      if (profile01 == null) {
        break missingId;
      }

      id = ResIds.profile_02;
      AppCompatImageView profile02 = ViewBindings.findChildViewById(rootView, id);
      if (profile02 == null) {
        break missingId;
      }

      id = ResIds.profile_03;
      AppCompatImageView profile03 = ViewBindings.findChildViewById(rootView, id);
      if (profile03 == null) {
        break missingId;
      }

      id = ResIds.profile_04;
      AppCompatImageView profile04 = ViewBindings.findChildViewById(rootView, id);
      if (profile04 == null) {
        break missingId;
      }

      id = ResIds.profile_05;
      AppCompatImageView profile05 = ViewBindings.findChildViewById(rootView, id);
      if (profile05 == null) {
        break missingId;
      }

      id = ResIds.profile_06;
      AppCompatImageView profile06 = ViewBindings.findChildViewById(rootView, id);
      if (profile06 == null) {
        break missingId;
      }

      id = ResIds.profile_icon;
      AppCompatImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = ResIds.profile_line_01;
      // If a view with this ID exists but is not a LinearLayoutCompat, the assignment throws
      // ClassCastException instead of taking the missing-ID path.
      LinearLayoutCompat profileLine01 = ViewBindings.findChildViewById(rootView, id);
      if (profileLine01 == null) {
        break missingId;
      }

      id = ResIds.profile_line_02;
      LinearLayoutCompat profileLine02 = ViewBindings.findChildViewById(rootView, id);
      if (profileLine02 == null) {
        break missingId;
      }

      id = ResIds.profile_name;
      AppCompatTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = ResIds.profile_sub_title;
      AppCompatTextView profileSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileSubTitle == null) {
        break missingId;
      }

      // share_layout is the last required view, so reaching the constructor below means all
      // nineteen lookups succeeded.
      id = ResIds.share_layout;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all lookups, so a wrong root type
      // shows up as ClassCastException only once every child was found.
      return new ProfileBinding((ConstraintLayout) rootView, aboutLayout, admitNativeView,
          appsLayout, contactLayout, toolbar, policyLayout, privacyOptionsLayout, profile01,
          profile02, profile03, profile04, profile05, profile06, profileIcon, profileLine01,
          profileLine02, profileName, profileSubTitle, shareLayout);
    }
    // getResourceName resolves the numeric ID to its full resource name, for example a name ending
    // in id/profile_name when that view is absent. It throws Resources.NotFoundException if the ID
    // is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

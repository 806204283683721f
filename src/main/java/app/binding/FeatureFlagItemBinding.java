/*
 * Binds one feature flag list row, a ConstraintLayout holding a title, a description and a switch.
 * inflate builds the row without attaching it unless asked. bind then resolves description, title
 * and switch by id in that order and throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeatureFlagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A feature flag description
   */
  @NonNull
  public final TextView descriptionView;

  /**
   * A feature flag title
   */
  @NonNull
  public final TextView titleView;

  /**
   * A feature flag switch
   */
  @NonNull
  public final SwitchCompat featureFlagSwitch;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private FeatureFlagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionView, @NonNull TextView titleView,
      @NonNull SwitchCompat featureFlagSwitch) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
    this.featureFlagSwitch = featureFlagSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. The row is added to it below when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_feature_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureFlagItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    // A row layout lacking switch_feature_flag passes the first two lookups and fails on the
    // third, so the message names switch_feature_flag.
    missingId: {
      id = R.id.feature_flag_description;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.feature_flag_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.switch_feature_flag;
      SwitchCompat featureFlagSwitch = ViewBindings.findChildViewById(rootView, id);
      if (featureFlagSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a ConstraintLayout.
      return new FeatureFlagItemBinding((ConstraintLayout) rootView, descriptionView, titleView,
          featureFlagSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to an existing settings view: a ConstraintLayout root with one CheckBox and
 * two ACTextView children. There is no inflate method, so callers inflate the layout themselves
 * and pass the root to bind, which throws NullPointerException naming the first of the three ids
 * it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class BiometricSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox biometricLoginCheckBox;

  @NonNull
  public final ACTextView imageLoadingDescriptionText;

  @NonNull
  public final ACTextView imageLoadingText;

  /**
   * Private, so a binding only exists once all three children were found.
   */
  private BiometricSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox biometricLoginCheckBox,
      @NonNull ACTextView imageLoadingDescriptionText, @NonNull ACTextView imageLoadingText) {
    this.root = rootView;
    this.biometricLoginCheckBox = biometricLoginCheckBox;
    this.imageLoadingDescriptionText = imageLoadingDescriptionText;
    this.imageLoadingText = imageLoadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BiometricSettingsBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // The id variable is set before each lookup, so after a break it holds the id that failed; the
    // lookup order is checkbox, description text, then title text.
    missingId: {
      id = R.id.enable_biometric_login;
      CheckBox biometricLoginCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (biometricLoginCheckBox == null) {
        break missingId;
      }

      id = R.id.enable_image_loading_description_text_view;
      ACTextView imageLoadingDescriptionText = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingDescriptionText == null) {
        break missingId;
      }

      id = R.id.enable_image_loading_text_view;
      ACTextView imageLoadingText = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new BiometricSettingsBinding((ConstraintLayout) rootView, biometricLoginCheckBox,
          imageLoadingDescriptionText, imageLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

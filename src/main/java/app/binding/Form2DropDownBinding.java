/*
 * Binds a drop-down input layout: a text-view layout wrapper, a drop-down spinner, and an extra
 * text field with its TextInputLayout, all found under a given root. bind is the only entry point.
 * It searches the four ids in order and either returns a binding holding all four or throws naming
 * the first id it could not find. The root is stored as a plain View without a cast.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner;
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextViewLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for a Form2 drop-down input layout.
 */
public final class Form2DropDownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ACForm2TextViewLayout dropDownLayout;

  @NonNull
  public final ACForm2DropDownSpinner spinner;

  @NonNull
  public final TextInputEditText otherField;

  @NonNull
  public final TextInputLayout otherFieldLayout;

  private Form2DropDownBinding(@NonNull View rootView,
      @NonNull ACForm2TextViewLayout dropDownLayout, @NonNull ACForm2DropDownSpinner spinner,
      @NonNull TextInputEditText otherField, @NonNull TextInputLayout otherFieldLayout) {
    this.rootView = rootView;
    this.dropDownLayout = dropDownLayout;
    this.spinner = spinner;
    this.otherField = otherField;
    this.otherFieldLayout = otherFieldLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Form2DropDownBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break jumps out with id holding the lookup that failed. If only the spinner is absent, the
    // message names drop_down_spinner and the other-field views are never looked up.
    missingId: {
      id = R.id.drop_down_custom_text_layout;
      ACForm2TextViewLayout dropDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropDownLayout == null) {
        break missingId;
      }

      id = R.id.drop_down_spinner;
      ACForm2DropDownSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The other field and its layout are separate lookups, so the TextInputEditText and its
      // TextInputLayout must each carry their own id in the layout.
      id = R.id.form2_other_field_edit_text;
      TextInputEditText otherField = ViewBindings.findChildViewById(rootView, id);
      if (otherField == null) {
        break missingId;
      }

      id = R.id.form2_other_field_layout;
      TextInputLayout otherFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherFieldLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new Form2DropDownBinding(rootView, dropDownLayout, spinner, otherField,
          otherFieldLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

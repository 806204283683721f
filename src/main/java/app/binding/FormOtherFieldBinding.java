/*
 * Binds an existing form view that contains a text input layout, its edit text and a form text
 * view layout, and exposes them as typed fields. Only bind is offered, and it leaves the root
 * uncast, so any view that holds all three ids beneath it can be bound.
 */
package app.binding;

import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextViewLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormOtherFieldBinding implements ViewBinding {
  /**
   * Plain View, since bind accepts the root without a cast.
   */
  private final View rootView;

  public final TextInputEditText formOtherFieldText;

  public final TextInputLayout formOtherFieldView;

  public final ACForm2TextViewLayout multiSelectTextInput;

  private FormOtherFieldBinding(View rootView,
      TextInputEditText formOtherFieldText, TextInputLayout formOtherFieldView,
      ACForm2TextViewLayout multiSelectTextInput) {
    this.rootView = rootView;
    this.formOtherFieldText = formOtherFieldText;
    this.formOtherFieldView = formOtherFieldView;
    this.multiSelectTextInput = multiSelectTextInput;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run edit text first, then its layout, then the multi-select input. The root itself is
   * never searched, so the ids must sit on descendants.
   */
  public static FormOtherFieldBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.form2_other_field_edit_text;
      TextInputEditText formOtherFieldText = ViewBindings.findChildViewById(rootView, id);
      if (formOtherFieldText == null) {
        break missingId;
      }

      id = R.id.form2_other_field_layout;
      TextInputLayout formOtherFieldView = ViewBindings.findChildViewById(rootView, id);
      if (formOtherFieldView == null) {
        break missingId;
      }

      id = R.id.multi_select_text_input;
      ACForm2TextViewLayout multiSelectTextInput = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectTextInput == null) {
        break missingId;
      }

      return new FormOtherFieldBinding(rootView, formOtherFieldText, formOtherFieldView,
          multiSelectTextInput);
    }
    // Names the one id whose lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

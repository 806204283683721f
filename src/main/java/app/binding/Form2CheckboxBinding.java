/*
 * Maps a checkbox input layout to its checkbox, instructions text and label text, found under a
 * root view the caller supplies. Nothing is inflated here. bind only looks up views that already
 * exist and either returns a binding over them or throws naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;

/**
 * A view binding class for a Form2 checkbox input layout.
 */
public final class Form2CheckboxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView label;

  private Form2CheckboxBinding(@NonNull View rootView, @NonNull CheckBox checkbox,
      @NonNull TextView instructions, @NonNull TextView label) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.instructions = instructions;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is kept as a plain View with no cast, so any view that contains the three ids can be
   * bound.
   */
  @NonNull
  public static Form2CheckboxBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The order is checkbox, instructions, label; if none is present, the error names
    // form2_checkbox.
    missingId: {
      id = R.id.form2_checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.form2_checkbox_instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.form2_checkbox_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new Form2CheckboxBinding(rootView, checkbox, instructions, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the form information layout, a LinearLayout root with an instructions text and an
 * information text, into typed fields. inflate creates it detached, attaches it to the parent only
 * on request, and hands the new root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormInformationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView instructionsTextView;

  public final TextView informationTextView;

  private FormInformationBinding(LinearLayout rootView,
      TextView instructionsTextView, TextView informationTextView) {
    this.rootView = rootView;
    this.instructionsTextView = instructionsTextView;
    this.informationTextView = informationTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only a true attachToParent needs a non-null parent; with false, a null parent just means no
   * layout params are generated for the root.
   */
  public static FormInformationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_form2_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both TextViews must exist beneath the root, and the root must be a LinearLayout, or an
   * exception is thrown instead of a binding.
   */
  public static FormInformationBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.form2_information_instructions;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.form2_information_text;
      TextView informationTextView = ViewBindings.findChildViewById(rootView, id);
      if (informationTextView == null) {
        break missingId;
      }

      return new FormInformationBinding((LinearLayout) rootView, instructionsTextView,
          informationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

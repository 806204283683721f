/*
 * Wraps a CardView that holds a single information text; inflate builds it from its layout,
 * optionally attaches it to parent, and bind resolves the text by id or throws
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class Form2AlertBinding  implements ViewBinding {
  /**
   * The CardView root that getRoot returns.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ACTextView informationTextView;

  private Form2AlertBinding(@NonNull CardView rootView, @NonNull ACTextView informationTextView) {
    this.rootView = rootView;
    this.informationTextView = informationTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * parent is used for LayoutParams; addView is called only when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static Form2AlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_form2_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup, the exception, if thrown, always names form2_information_text.
   */
  @NonNull
  public static Form2AlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.form2_information_text;
      ACTextView informationTextView = ViewBindings.findChildViewById(rootView, id);
      if (informationTextView == null) {
        break missingId;
      }

      // The cast to CardView happens only after the text view has been found.
      return new Form2AlertBinding((CardView) rootView, informationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

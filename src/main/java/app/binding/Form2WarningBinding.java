/*
 * Binds a card layout that shows one information text view. inflate creates the layout from its
 * resource and hands the root to bind, which resolves the text view and wraps both; bind can also
 * be called on a root inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class Form2WarningBinding implements ViewBinding {
  private final CardView rootView;

  public final ACTextView informationText;

  private Form2WarningBinding(CardView rootView, ACTextView informationText) {
    this.rootView = rootView;
    this.informationText = informationText;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static Form2WarningBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root from the parent's
    // layout params without attaching it. Attachment then happens by hand, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.ui_form2_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static Form2WarningBinding bind(View rootView) {
    // A missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.form2_information_text;
      ACTextView informationText = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (informationText == null) {
        break missingId;
      }

      return new Form2WarningBinding((CardView) rootView, informationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the visit signature layout, a LinearLayout root with a title and a description text, into
 * typed fields. It either creates the layout through inflate or wraps an existing view through
 * bind.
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

public final class VisitSignatureBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView signatureDescription;

  public final TextView signatureTitle;

  private VisitSignatureBinding(LinearLayout rootView,
      TextView signatureDescription, TextView signatureTitle) {
    this.rootView = rootView;
    this.signatureDescription = signatureDescription;
    this.signatureTitle = signatureTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the caller must place the returned root, and no layout params are
   * generated for it.
   */
  public static VisitSignatureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VisitSignatureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind can cast to
    // LinearLayout; attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.layout_careplan2_visit_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisitSignatureBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The description is looked up before the title, so if both are missing the message names
    // signature_description.
    missingId: {
      id = R.id.signature_description;
      TextView signatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (signatureDescription == null) {
        break missingId;
      }

      id = R.id.signature_title;
      TextView signatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (signatureTitle == null) {
        break missingId;
      }

      return new VisitSignatureBinding((LinearLayout) rootView, signatureDescription,
          signatureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

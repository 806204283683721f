/*
 * Binds a form hyperlink layout that is inflated straight into a caller-supplied parent, so the
 * binding's root is that parent rather than a view of its own. inflate adds the layout's views to
 * the parent and then binds the parent. bind checks eight children, including two guidelines and a
 * barrier, and throws on the first that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormHyperlinkBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the layout was inflated into.
   */
  private final View rootView;

  public final Barrier barrier;

  public final TextView hyperLinkTextInstructions;

  public final ImageView linkIcon;

  public final Guideline rightGuideline;

  public final Guideline leftGuideline;

  public final TextView hyperLinkTextView;

  public final LinearLayout hyperlinkLayout;

  public final ACTextView hyperlinkText;

  private FormHyperlinkBinding(View rootView, Barrier barrier,
      TextView hyperLinkTextInstructions, ImageView linkIcon,
      Guideline rightGuideline, Guideline leftGuideline,
      TextView hyperLinkTextView, LinearLayout hyperlinkLayout,
      ACTextView hyperlinkText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.hyperLinkTextInstructions = hyperLinkTextInstructions;
    this.linkIcon = linkIcon;
    this.rightGuideline = rightGuideline;
    this.leftGuideline = leftGuideline;
    this.hyperLinkTextView = hyperLinkTextView;
    this.hyperlinkLayout = hyperlinkLayout;
    this.hyperlinkText = hyperlinkText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required, since inflate adds the layout into it and then binds the parent itself.
   * The null check fails before inflation and names the argument.
   */
  public static FormHyperlinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent, so the new views become its children and
    // bind can find them beneath it.
    inflater.inflate(R.layout.ui_form2_hyperlink, parent);
    // The parent, not the inflated layout, becomes the binding's root, so getRoot returns it.
    return bind(parent);
  }

  /**
   * Unlike the bindings with a fixed root type, no cast is applied to the root, so any view type
   * works as long as all eight ids resolve beneath it.
   */
  public static FormHyperlinkBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.form2_hyperlink_instructions;
      TextView hyperLinkTextInstructions = ViewBindings.findChildViewById(rootView, id);
      if (hyperLinkTextInstructions == null) {
        break missingId;
      }

      id = R.id.form2_link_icon;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      // rightGuideline is bound to guideline_end and, next, leftGuideline to guideline_start; the
      // field names and ids differ.
      id = R.id.guideline_end;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.hyper_link_text_view;
      TextView hyperLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (hyperLinkTextView == null) {
        break missingId;
      }

      id = R.id.hyperlink_frame;
      LinearLayout hyperlinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (hyperlinkLayout == null) {
        break missingId;
      }

      id = R.id.hyperlink_label;
      ACTextView hyperlinkText = ViewBindings.findChildViewById(rootView, id);
      if (hyperlinkText == null) {
        break missingId;
      }

      return new FormHyperlinkBinding(rootView, barrier, hyperLinkTextInstructions, linkIcon,
          rightGuideline, leftGuideline, hyperLinkTextView, hyperlinkLayout, hyperlinkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

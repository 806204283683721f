/*
 * Binds the compose_layout layout to typed fields: inflate builds the view tree and may attach it
 * to a parent, then bind finds the required ComposeView under the root and keeps it with the root
 * in an immutable holder, failing at once when that child is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import app.visit.ResourceIdsId;
import app.visit.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeLayoutBinding implements ViewBinding {
  private final LinearLayout root;

  public final ComposeView composeView;

  private ComposeLayoutBinding(LinearLayout root, ComposeView composeView) {
    this.root = root;
    this.composeView = composeView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ComposeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent supply layout parameters without adding the view; the view is
    // added on the next lines only when the caller asks for it.
    View root = inflater.inflate(ResourceIdsLayout.compose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ComposeLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIdsId.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ComposeLayoutBinding((LinearLayout) rootView, composeView);
    }
    // Reached only when the lookup returned null; id still holds the searched identifier, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

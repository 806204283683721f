/*
 * Binds a ConstraintLayout root that hosts a single ComposeView, giving callers typed access to
 * both. Only bind is offered, so the layout must already be inflated.
 */
package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ComposeView composeView;

  public final ConstraintLayout constraintLayout;

  private ComposeBinding(ConstraintLayout rootView, ComposeView composeView,
      ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.constraintLayout = constraintLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ComposeBinding bind(View rootView) {
    // Looks up the required child; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // findChildViewById looks only below the root and never at the root itself, so the root
      // layout field comes from a cast and equals the rootView field.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ComposeBinding((ConstraintLayout) rootView, composeView, constraintLayout);
    }
    // Runs only when compose_view is absent below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

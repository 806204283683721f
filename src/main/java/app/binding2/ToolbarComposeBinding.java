/*
 * Binds the toolbar_compose layout: inflate builds the view tree and may attach it, then bind
 * looks up the MaterialToolbar and the ComposeView under the root. bind returns a holder with both
 * views, or throws when either is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import app.visit.ResourceIdsId;
import app.visit.ResourceIdsLayout;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarComposeBinding implements ViewBinding {
  private final LinearLayout root;

  public final MaterialToolbar toolbar;

  public final ComposeView composeView;

  private ToolbarComposeBinding(LinearLayout root, MaterialToolbar toolbar,
      ComposeView composeView) {
    this.root = root;
    this.toolbar = toolbar;
    this.composeView = composeView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ToolbarComposeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout parameters; attachment happens
    // explicitly below.
    View root = inflater.inflate(ResourceIdsLayout.toolbar_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarComposeBinding bind(View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the identifier of the view
      // that was not found; the toolbar is checked before the ComposeView, so the toolbar is the
      // one reported when both are missing.
      id = ResourceIdsId.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIdsId.toolbar_compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws ClassCastException.
      return new ToolbarComposeBinding((LinearLayout) rootView, toolbar, composeView);
    }
    // Builds the resource name from the failing id so the exception tells which layout child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

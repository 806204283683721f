/*
 * Binds a list screen whose root is a RelativeLayout. The root is exposed both through getRoot and
 * as rootLayout, and three children are resolved by id: a done button, a list layout and a
 * progress bar. bind returns an instance only when all three are found; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACListLayout;

public final class ListLayoutBinding  implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root, cast to RelativeLayout; no separate child is looked up for it.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final ACListLayout listLayout;

  @NonNull
  public final ProgressBar progressBar;

  private ListLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
      @NonNull AppCompatButton doneButton, @NonNull ACListLayout listLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.doneButton = doneButton;
    this.listLayout = listLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For example, a root with the done button but no list_layout breaks at the second lookup; the
   * progress bar is never searched, and the message names list_layout.
   */
  @NonNull
  public static ListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.list_done_button;
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.list_layout;
      ACListLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.list_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootLayout.
      return new ListLayoutBinding((RelativeLayout) rootView, rootLayout, doneButton, listLayout,
          progressBar);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

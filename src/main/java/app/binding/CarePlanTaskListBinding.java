/*
 * Binds the task list layout, a RelativeLayout root holding a help text and a recycler view, into
 * typed fields. inflate builds it detached, attaches it only on request, and passes the root to
 * bind, which throws if either child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanTaskListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ACTextView helpTextView;

  public final ACRecyclerView recyclerView;

  private CarePlanTaskListBinding(RelativeLayout rootView,
      ACTextView helpTextView, ACRecyclerView recyclerView) {
    this.rootView = rootView;
    this.helpTextView = helpTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent is valid only with attachToParent false, since the true branch calls addView on
   * the parent.
   */
  public static CarePlanTaskListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_careplan2_visit_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout for the cast at construction; otherwise a ClassCastException
   * follows even when both children exist.
   */
  public static CarePlanTaskListBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.help_text_view;
      ACTextView helpTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ACRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CarePlanTaskListBinding((RelativeLayout) rootView, helpTextView, recyclerView);
    }
    // Only the first missing id is reported: if help_text_view is absent, recycler_view is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

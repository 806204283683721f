/*
 * Binds the care plan list layout: a RelativeLayout root with a help text and an ACRecyclerView.
 * inflate creates the layout, adds it to parent only if asked, then hands the root to bind. bind
 * looks up both children and throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

/**
 * A view binding class for the layout/layout_careplan2_list.xml layout file.
 */
public final class CarePlanListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ACTextView helpText;

  @NonNull
  public final ACRecyclerView recyclerView;

  private CarePlanListBinding(@NonNull RelativeLayout rootView, @NonNull ACTextView helpText,
      @NonNull ACRecyclerView recyclerView) {
    this.rootView = rootView;
    this.helpText = helpText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarePlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters suited to
    // parent. When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.layout_careplan2_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlanListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The help text is resolved before the recycler view, so if both are absent the exception
    // names care_plan_help_text_view.
    missingId: {
      id = R.id.care_plan_help_text_view;
      ACTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.care_plan_recycler_view;
      ACRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a layout whose root element is another type fails here
      // with ClassCastException.
      return new CarePlanListBinding((RelativeLayout) rootView, helpText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

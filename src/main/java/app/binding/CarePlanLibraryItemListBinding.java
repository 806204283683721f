/*
 * Gives typed access to the care plan library list layout: a RelativeLayout root holding one
 * ACRecyclerView. inflate creates the layout unattached, optionally adds it to the parent, and
 * passes it to bind, which throws NullPointerException with the recycler view's resource name when
 * that child is absent.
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

public final class CarePlanLibraryItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ACRecyclerView recyclerView;

  private CarePlanLibraryItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull ACRecyclerView recyclerView) {
    this.root = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CarePlanLibraryItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.layout_care_plan_library_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlanLibraryItemListBinding bind(@NonNull View rootView) {
    // Looks up the child; if it is missing, it is reported by its id.
    int id;
    missingId: {
      id = R.id.care_plan_library_item_recycler_view;
      ACRecyclerView recyclerView = (ACRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CarePlanLibraryItemListBinding((RelativeLayout) rootView, recyclerView);
    }
    // Reached only through the break, so id names the recycler view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_careplan2 layout, so callers read fields instead
 * of repeating id lookups. inflate builds the view tree from that layout and passes its root to
 * bind. bind finds each of five required children by id and hands them, with the root, to the
 * private constructor, so every field is set once and is non-null. If a layout edit removes or
 * retypes one of these ids, bind fails when it runs rather than leaving a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.careplan2.ACCarePlan2ListView;
import com.draderen.careworkerapp.views.widgets.layout.ACHeaderLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanListBinding2 implements ViewBinding {
  /**
   * The view handed to bind, reachable only through getRoot; bind casts it to ConstraintLayout, so
   * any other root type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACHeaderLayout careplanLibraryButton;

  @NonNull
  public final ACCarePlan2ListView carePlanListView;

  @NonNull
  public final FloatingActionButton fabAddItem;

  @NonNull
  public final FloatingActionButton filterButton;

  @NonNull
  public final ConstraintLayout listLayout;

  private CarePlanListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ACHeaderLayout careplanLibraryButton,
      @NonNull ACCarePlan2ListView carePlanListView, @NonNull FloatingActionButton fabAddItem,
      @NonNull FloatingActionButton filterButton, @NonNull ConstraintLayout listLayout) {
    this.rootView = rootView;
    this.careplanLibraryButton = careplanLibraryButton;
    this.carePlanListView = carePlanListView;
    this.fabAddItem = fabAddItem;
    this.filterButton = filterButton;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarePlanListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because, with attach true, the inflater returns the parent
    // rather than the layout's own root, which bind needs. Passing parent still builds root layout
    // params suited to that parent, and the root is added by hand only when asked.
    View root = inflater.inflate(R.layout.fragment_careplan2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlanListBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Views are checked in a fixed order, and the first absent one sets the message; e.g. if
    // care_plan_library_button is found but care_plan_list_view is not, id still holds
    // R.id.care_plan_list_view when the break lands below.
    missingId: {
      id = R.id.care_plan_library_button;
      ACHeaderLayout careplanLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (careplanLibraryButton == null) {
        break missingId;
      }

      id = R.id.care_plan_list_view;
      ACCarePlan2ListView carePlanListView = ViewBindings.findChildViewById(rootView, id);
      if (carePlanListView == null) {
        break missingId;
      }

      id = R.id.fab_add_item;
      FloatingActionButton fabAddItem = ViewBindings.findChildViewById(rootView, id);
      if (fabAddItem == null) {
        break missingId;
      }

      id = R.id.filter_button;
      FloatingActionButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.list_layout;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      return new CarePlanListBinding2((ConstraintLayout) rootView, careplanLibraryButton,
          carePlanListView, fabAddItem, filterButton, listLayout);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_careplan2_service_task layout. inflate builds
 * that tree and passes its root to bind, which looks up four required children by id, reuses the
 * root itself as rootLayout, and calls the private constructor only once all of them are found.
 * Any absent id ends the lookup and throws, naming that id. The result is a single object whose
 * public final fields let callers reach each view directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.tasks.ACCarePlan2ServiceTaskListView;
import com.draderen.careworkerapp.views.client.tasks.jobtasks.ACCarePlan2ClientTasksView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanServiceTaskBinding implements ViewBinding {
  /**
   * Same object as rootLayout; the two fields are filled from one root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addServiceTaskButton;

  @NonNull
  public final ACCarePlan2ClientTasksView clientJobTaskLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final ACCarePlan2ServiceTaskListView visitTaskListLayout;

  private CarePlanServiceTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addServiceTaskButton,
      @NonNull ACCarePlan2ClientTasksView clientJobTaskLayout,
      @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout listLayout,
      @NonNull ACCarePlan2ServiceTaskListView visitTaskListLayout) {
    this.rootView = rootView;
    this.addServiceTaskButton = addServiceTaskButton;
    this.clientJobTaskLayout = clientJobTaskLayout;
    this.rootLayout = rootLayout;
    this.listLayout = listLayout;
    this.visitTaskListLayout = visitTaskListLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarePlanServiceTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout root and not the parent; parent
    // still sets the root's layout params. The later addView runs only on request.
    View root = inflater.inflate(R.layout.fragment_careplan2_service_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlanServiceTaskBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Lookups run in this fixed order; e.g. a layout that has add_service_task_button but lacks
    // client_job_task_layout breaks out with id set to R.id.client_job_task_layout.
    missingId: {
      id = R.id.add_service_task_button;
      FloatingActionButton addServiceTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (addServiceTaskButton == null) {
        break missingId;
      }

      id = R.id.client_job_task_layout;
      ACCarePlan2ClientTasksView clientJobTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientJobTaskLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among the
      // root's descendants and would not return the root itself. A root that is not a
      // RelativeLayout throws ClassCastException here, after the first two lookups have passed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.list_layout;
      RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.visit_task_list_layout;
      ACCarePlan2ServiceTaskListView visitTaskListLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitTaskListLayout == null) {
        break missingId;
      }

      return new CarePlanServiceTaskBinding((RelativeLayout) rootView, addServiceTaskButton,
          clientJobTaskLayout, rootLayout, listLayout, visitTaskListLayout);
    }
    // The numeric id is mapped to its resource name so the message reads as a view name rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

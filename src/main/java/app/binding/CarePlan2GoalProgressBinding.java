/*
 * Binds a layout whose root is a LinearLayout holding one ACCarePlan2GoalProgressView. Both
 * inflate overloads end in bind. bind looks the child up by id and either builds the binding or
 * throws with the name of the id it could not find. The binding keeps only final references, so it
 * does not change once created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.careplan2.goals.ACCarePlan2GoalProgressView;

/**
 * A view binding class for the layout/layout_careplan2_visit_goal.xml layout file.
 */
public final class CarePlan2GoalProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ACCarePlan2GoalProgressView goalProgressView;

  private CarePlan2GoalProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ACCarePlan2GoalProgressView goalProgressView) {
    this.rootView = rootView;
    this.goalProgressView = goalProgressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarePlan2GoalProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the layout comes back detached and the caller must
    // add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarePlan2GoalProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so inflate returns the layout root and
    // not parent. Here parent only gives the root its layout parameters, and the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.layout_careplan2_visit_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlan2GoalProgressBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.progress_view;
      ACCarePlan2GoalProgressView goalProgressView = ViewBindings.findChildViewById(rootView, id);
      if (goalProgressView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new CarePlan2GoalProgressBinding((LinearLayout) rootView, goalProgressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds a LinearLayout that contains an external link view, a goal layout and a module
 * link view. The inflate overloads create the view tree from the intervention layout, optionally
 * add it to a parent, and then hand it to bind. bind resolves the three children by id and returns
 * an instance with all of them set, or throws NullPointerException naming the first missing id.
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
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionLinkView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionModuleView;

public final class CarePlan2InterventionBinding  implements ViewBinding {
  /**
   * Root of the inflated layout, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ACCarePlan2InterventionLinkView externalLinkView;

  @NonNull
  public final LinearLayout goalLayout;

  @NonNull
  public final ACCarePlan2InterventionModuleView moduleLinkView;

  private CarePlan2InterventionBinding(@NonNull LinearLayout rootView,
      @NonNull ACCarePlan2InterventionLinkView externalLinkView, @NonNull LinearLayout goalLayout,
      @NonNull ACCarePlan2InterventionModuleView moduleLinkView) {
    this.rootView = rootView;
    this.externalLinkView = externalLinkView;
    this.goalLayout = goalLayout;
    this.moduleLinkView = moduleLinkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached and gets no layout params derived
   * from a parent.
   */
  @NonNull
  public static CarePlan2InterventionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static CarePlan2InterventionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // parent without adding it yet; the add is done separately below.
    View root = inflater.inflate(R.layout.layout_careplan2_intervention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child throws with the root possibly already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static CarePlan2InterventionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the order external link, goal layout, module link; the first null one ends
    // the block with its id kept.
    missingId: {
      id = R.id.external_link_view;
      ACCarePlan2InterventionLinkView externalLinkView = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkView == null) {
        break missingId;
      }

      id = R.id.goal_layout;
      LinearLayout goalLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalLayout == null) {
        break missingId;
      }

      id = R.id.module_link_view;
      ACCarePlan2InterventionModuleView moduleLinkView = ViewBindings.findChildViewById(rootView, id);
      if (moduleLinkView == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout.
      return new CarePlan2InterventionBinding((LinearLayout) rootView, externalLinkView, goalLayout,
          moduleLinkView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated care plan intervention row in one object of typed references: a LinearLayout
 * root with add and remove icons, done and not-done buttons, a duration row and three link views.
 * Callers either inflate the layout through one of the inflate overloads, which end in bind, or
 * pass an existing view to bind directly. bind resolves the eleven children in declaration order
 * and throws on the first missing one, so a returned binding has no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionCounterView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionLinkView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionModuleView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanInterventionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView addInterventionButton;

  public final MaterialButton buttonDone;

  public final MaterialButton buttonNotDone;

  /**
   * Bound to constraint_layout_intervention_buttons; the field name differs from the id it is
   * bound to.
   */
  public final ConstraintLayout constraintLayoutApt;

  public final ACCarePlan2InterventionCounterView counterLinkView;

  /**
   * The ImageView at duration_image_view, not the text view, which is durationTextview.
   */
  public final ImageView duration;

  public final LinearLayout durationLinearLayout;

  public final ACTextView durationTextview;

  public final ACCarePlan2InterventionLinkView externalLinkView;

  public final ACCarePlan2InterventionModuleView moduleLinkView;

  public final ImageView removeInterventionButton;

  private CarePlanInterventionBinding(LinearLayout rootView,
      ImageView addInterventionButton, MaterialButton buttonDone,
      MaterialButton buttonNotDone, ConstraintLayout constraintLayoutApt,
      ACCarePlan2InterventionCounterView counterLinkView, ImageView duration,
      LinearLayout durationLinearLayout, ACTextView durationTextview,
      ACCarePlan2InterventionLinkView externalLinkView,
      ACCarePlan2InterventionModuleView moduleLinkView,
      ImageView removeInterventionButton) {
    this.rootView = rootView;
    this.addInterventionButton = addInterventionButton;
    this.buttonDone = buttonDone;
    this.buttonNotDone = buttonNotDone;
    this.constraintLayoutApt = constraintLayoutApt;
    this.counterLinkView = counterLinkView;
    this.duration = duration;
    this.durationLinearLayout = durationLinearLayout;
    this.durationTextview = durationTextview;
    this.externalLinkView = externalLinkView;
    this.moduleLinkView = moduleLinkView;
    this.removeInterventionButton = removeInterventionButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: no layout params are generated for the root, and nothing attaches it,
   * so the caller must add it to a hierarchy itself.
   */
  public static CarePlanInterventionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout params, then adds the root by
   * hand when attachToParent is true. A true flag with a null parent fails at addView with a
   * NullPointerException.
   */
  public static CarePlanInterventionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs because it casts that root to LinearLayout.
    View root = inflater.inflate(R.layout.layout_careplan2_visit_intervention_redesign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the final cast throws ClassCastException. A child with the
   * right id but another class fails at its typed assignment.
   */
  public static CarePlanInterventionBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed. For example, if button_done is absent, the
    // add button lookup succeeds, id becomes R.id.button_done, and the message names that
    // resource.
    missingId: {
      id = R.id.add_intervention_button;
      ImageView addInterventionButton = ViewBindings.findChildViewById(rootView, id);
      if (addInterventionButton == null) {
        break missingId;
      }

      id = R.id.button_done;
      MaterialButton buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.button_not_done;
      MaterialButton buttonNotDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotDone == null) {
        break missingId;
      }

      id = R.id.constraint_layout_intervention_buttons;
      ConstraintLayout constraintLayoutApt = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutApt == null) {
        break missingId;
      }

      id = R.id.counter_link_view;
      ACCarePlan2InterventionCounterView counterLinkView = ViewBindings.findChildViewById(rootView, id);
      if (counterLinkView == null) {
        break missingId;
      }

      id = R.id.duration_image_view;
      ImageView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      LinearLayout durationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLinearLayout == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      ACTextView durationTextview = ViewBindings.findChildViewById(rootView, id);
      if (durationTextview == null) {
        break missingId;
      }

      id = R.id.external_link_view;
      ACCarePlan2InterventionLinkView externalLinkView = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkView == null) {
        break missingId;
      }

      id = R.id.module_link_view;
      ACCarePlan2InterventionModuleView moduleLinkView = ViewBindings.findChildViewById(rootView, id);
      if (moduleLinkView == null) {
        break missingId;
      }

      id = R.id.remove_intervention_button;
      ImageView removeInterventionButton = ViewBindings.findChildViewById(rootView, id);
      if (removeInterventionButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so every public field of the
      // result is set.
      return new CarePlanInterventionBinding((LinearLayout) rootView, addInterventionButton,
          buttonDone, buttonNotDone, constraintLayoutApt, counterLinkView, duration,
          durationLinearLayout, durationTextview, externalLinkView, moduleLinkView,
          removeInterventionButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

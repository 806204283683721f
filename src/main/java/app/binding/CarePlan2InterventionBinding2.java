/*
 * Binds an intervention row layout with a LinearLayout root and exposes eight typed child views:
 * add and remove buttons, a counter view, a duration image, layout and text, and external and
 * module link views. bind looks them up one by one in a fixed order and stops at the first one
 * that is absent, so only one missing id is reported even if several are gone. Both inflate
 * overloads lead into bind, and all fields are final, so a binding reflects the view tree as it
 * was when bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionCounterView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionLinkView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionModuleView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

/**
 * A view binding class for the layout/layout_careplan2_visit_intervention.xml layout file.
 */
public final class CarePlan2InterventionBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final ACCarePlan2InterventionCounterView counterView;

  @NonNull
  public final ImageView durationImage;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final ACTextView durationText;

  @NonNull
  public final ACCarePlan2InterventionLinkView externalLinkView;

  @NonNull
  public final ACCarePlan2InterventionModuleView moduleLinkView;

  @NonNull
  public final ImageView removeButton;

  /**
   * Private so that instances come only from bind, which makes sure every argument was found and
   * is non-null.
   */
  private CarePlan2InterventionBinding2(@NonNull LinearLayout rootView,
      @NonNull ImageView addButton, @NonNull ACCarePlan2InterventionCounterView counterView,
      @NonNull ImageView durationImage, @NonNull LinearLayout durationLayout,
      @NonNull ACTextView durationText,
      @NonNull ACCarePlan2InterventionLinkView externalLinkView,
      @NonNull ACCarePlan2InterventionModuleView moduleLinkView,
      @NonNull ImageView removeButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.counterView = counterView;
    this.durationImage = durationImage;
    this.durationLayout = durationLayout;
    this.durationText = durationText;
    this.externalLinkView = externalLinkView;
    this.moduleLinkView = moduleLinkView;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarePlan2InterventionBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new view stays detached until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarePlan2InterventionBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is done by addView below, so bind always receives the
    // inflated layout root. Passing true would make inflate return parent instead, and the
    // LinearLayout cast in bind would then be applied to the parent.
    View root = inflater.inflate(R.layout.layout_careplan2_visit_intervention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlan2InterventionBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the constructor call and lands at the resource-name
    // lookup with id still holding the id that failed. For example, if add_intervention_button and
    // counter_link_view are found but duration_image_view is not, id is R.id.duration_image_view
    // and the message names that resource.
    missingId: {
      id = R.id.add_intervention_button;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.counter_link_view;
      ACCarePlan2InterventionCounterView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = R.id.duration_image_view;
      ImageView durationImage = ViewBindings.findChildViewById(rootView, id);
      if (durationImage == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      ACTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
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
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new CarePlan2InterventionBinding2((LinearLayout) rootView, addButton, counterView,
          durationImage, durationLayout, durationText, externalLinkView, moduleLinkView,
          removeButton);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message,
    // so a failed lookup is reported as a NullPointerException instead of returning a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of one care plan library list item: a ConstraintLayout root with
 * nine children, among them an add button, several ACTextViews, link and module views and a
 * LinearLayout of related items. inflate creates layout_care_plan_library_item_list_item without
 * attaching it, optionally adds it to the parent, and passes it to bind, which looks the children
 * up in a fixed order and throws NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryAddItemView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionLinkView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionModuleView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class CarePlanLibraryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CarePlanLibraryAddItemView addButton;

  @NonNull
  public final ACTextView department;

  @NonNull
  public final ACTextView description;

  @NonNull
  public final ACCarePlan2InterventionLinkView externalLink;

  @NonNull
  public final ACCarePlan2InterventionModuleView module;

  @NonNull
  public final ACTextView name;

  @NonNull
  public final ACTextView recurrence;

  @NonNull
  public final ACTextView progressType;

  /**
   * Container for related items; this class exposes it but adds no children to it.
   */
  @NonNull
  public final LinearLayout relatedItems;

  /**
   * Private; each field is final and set here once from the views bind found.
   */
  private CarePlanLibraryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CarePlanLibraryAddItemView addButton, @NonNull ACTextView department,
      @NonNull ACTextView description, @NonNull ACCarePlan2InterventionLinkView externalLink,
      @NonNull ACCarePlan2InterventionModuleView module, @NonNull ACTextView name,
      @NonNull ACTextView recurrence, @NonNull ACTextView progressType,
      @NonNull LinearLayout relatedItems) {
    this.root = rootView;
    this.addButton = addButton;
    this.department = department;
    this.description = description;
    this.externalLink = externalLink;
    this.module = module;
    this.name = name;
    this.recurrence = recurrence;
    this.progressType = progressType;
    this.relatedItems = relatedItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * There is no single-argument overload in this class, so callers state the parent and whether to
   * attach.
   */
  @NonNull
  public static CarePlanLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets the parent's layout params; attaching happens below,
    // and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_care_plan_library_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlanLibraryItemBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its id.
    int id;
    // Lookup order is add button, department, description, external link, module, name,
    // recurrence, progress type, related items; when several are missing, the earliest in this
    // order is reported.
    missingId: {
      id = R.id.care_plan_library_item_add_button;
      // Each cast checks the found view's class, so a view with the right id but another type
      // throws ClassCastException instead of the missing-view error.
      CarePlanLibraryAddItemView addButton = (CarePlanLibraryAddItemView) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.care_plan_library_item_department;
      ACTextView department = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.care_plan_library_item_description;
      ACTextView description = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.care_plan_library_item_external_link;
      ACCarePlan2InterventionLinkView externalLink = (ACCarePlan2InterventionLinkView) ViewBindings.findChildViewById(rootView, id);
      if (externalLink == null) {
        break missingId;
      }

      id = R.id.care_plan_library_item_module;
      ACCarePlan2InterventionModuleView module = (ACCarePlan2InterventionModuleView) ViewBindings.findChildViewById(rootView, id);
      if (module == null) {
        break missingId;
      }

      id = R.id.care_plan_library_item_name;
      ACTextView name = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.care_plan_library_item_recurrence;
      ACTextView recurrence = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (recurrence == null) {
        break missingId;
      }

      id = R.id.care_plan_library_progress_type;
      ACTextView progressType = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (progressType == null) {
        break missingId;
      }

      id = R.id.care_plan_library_related_items;
      LinearLayout relatedItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (relatedItems == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws.
      return new CarePlanLibraryItemBinding((ConstraintLayout) rootView, addButton, department,
          description, externalLink, module, name, recurrence, progressType, relatedItems);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

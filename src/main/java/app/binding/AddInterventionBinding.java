/*
 * Ties the add-intervention row layout to typed references for its seven named child views.
 * inflate builds the view tree from the layout and passes it to bind. bind looks each child up by
 * id in a fixed order and builds the object only once all seven are found. The first absent child
 * ends the lookup with a NullPointerException naming its id, and the root itself must be a
 * LinearLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionLinkView;
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionModuleView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds references only: every field is set once in the constructor, so a binding stays tied to
 * the one view tree it was built from.
 */
public final class AddInterventionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ACTextView dateView;

  @NonNull
  public final ACCarePlan2InterventionLinkView externalLinkView;

  @NonNull
  public final ACCarePlan2InterventionModuleView moduleLinkView;

  @NonNull
  public final ACTextView nameView;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final ImageView selectImageView;

  @NonNull
  public final LinearLayout selectLayout;

  private AddInterventionBinding(@NonNull LinearLayout rootView, @NonNull ACTextView dateView,
      @NonNull ACCarePlan2InterventionLinkView externalLinkView,
      @NonNull ACCarePlan2InterventionModuleView moduleLinkView, @NonNull ACTextView nameView,
      @NonNull CheckBox selectCheckBox, @NonNull ImageView selectImageView,
      @NonNull LinearLayout selectLayout) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.externalLinkView = externalLinkView;
    this.moduleLinkView = moduleLinkView;
    this.nameView = nameView;
    this.selectCheckBox = selectCheckBox;
    this.selectImageView = selectImageView;
    this.selectLayout = selectLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddInterventionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets LayoutInflater give the root layout params
    // that match the parent without adding it. Attaching is done just below instead, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_careplan2_add_intervention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddInterventionBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    // Lookups run in this order and stop at the first miss. If date_text_view and module_link_view
    // are both absent, only date_text_view is reported and module_link_view is never checked.
    missingId: {
      id = R.id.date_text_view;
      ACTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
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

      id = R.id.name_text_view;
      ACTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.select_check_box;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      id = R.id.select_image_view;
      ImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      id = R.id.select_layout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new AddInterventionBinding((LinearLayout) rootView, dateView, externalLinkView,
          moduleLinkView, nameView, selectCheckBox, selectImageView, selectLayout);
    }
    // Reached only through a break. getResourceName returns the package:id/name form, so a missing
    // select_layout gives a message ending in id/select_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

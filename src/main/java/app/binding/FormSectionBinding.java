/*
 * Gives typed access to the views of the fragment_form2_section layout: a recycler for fields, a
 * history dropdown and a guideline. Both inflate overloads end in bind, which finds the three
 * children by id and reuses the root itself as rootLayout. It then calls the private constructor.
 * An absent id stops the lookup and throws, naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.form.fields.list.ACForm2DropDownLayout;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACRecyclerView fieldRecyclerView;

  @NonNull
  public final ACForm2DropDownLayout formHistoryDropdown;

  /**
   * Looked up and stored like the other views, so its id must also be present in the layout or
   * bind fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout rootLayout;

  private FormSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACRecyclerView fieldRecyclerView,
      @NonNull ACForm2DropDownLayout formHistoryDropdown, @NonNull Guideline guideline,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.fieldRecyclerView = fieldRecyclerView;
    this.formHistoryDropdown = formHistoryDropdown;
    this.guideline = guideline;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With parent null and attach false, the layout's root has no parent for its layout_*
   * attributes, so the caller sets its layout params when attaching it.
   */
  @NonNull
  public static FormSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root is returned rather than the parent; it is added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_form2_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSectionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The order fixes which id is reported; e.g. a layout with field_recycler_view and
    // form_history_dropdown but no guideline breaks out with id at R.id.guideline.
    missingId: {
      id = R.id.field_recycler_view;
      ACRecyclerView fieldRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fieldRecyclerView == null) {
        break missingId;
      }

      id = R.id.form_history_dropdown;
      ACForm2DropDownLayout formHistoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (formHistoryDropdown == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only
      // descendants; a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new FormSectionBinding((ConstraintLayout) rootView, fieldRecyclerView,
          formHistoryDropdown, guideline, rootLayout);
    }
    // Converts the int id to a resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

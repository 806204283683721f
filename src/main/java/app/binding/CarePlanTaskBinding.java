/*
 * Gives typed access to the views of a care plan task row whose root is a ConstraintLayout. Its
 * children are name, description, required marker, two form status texts, a completion checkbox
 * and image, a progress bar, a draft button and the layouts holding them. The single inflate
 * overload builds the layout without attaching, optionally adds it to the parent, and hands the
 * root to bind. bind looks up sixteen children in a fixed order and stops at the first absent one,
 * so any instance it returns has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanTaskBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to ConstraintLayout so
   * callers need no cast.
   */
  private final ConstraintLayout rootView;

  public final ImageView commentImageView;

  public final CheckBox completeCheckBox;

  public final ImageView completeImageView;

  /**
   * Like containerLayout and contentLayout below, this layout is a child found by id, not the
   * root; all three sit beneath the root view.
   */
  public final ConstraintLayout completeLayout;

  public final LinearLayout containerLayout;

  public final ConstraintLayout contentLayout;

  public final ACTextView descriptionTextView;

  public final ACTextView formStatusSecondTextView;

  public final ACTextView formStatusTextView;

  public final ACTextView isRequiredTextView;

  public final ImageView multipleImageView;

  public final ConstraintLayout nameLayout;

  public final ACTextView nameTextView;

  public final ProgressBar progressBar;

  public final Button seeDraftButton;

  public final LinearLayout statusLine;

  private CarePlanTaskBinding(ConstraintLayout rootView,
      ImageView commentImageView, CheckBox completeCheckBox,
      ImageView completeImageView, ConstraintLayout completeLayout,
      LinearLayout containerLayout, ConstraintLayout contentLayout,
      ACTextView descriptionTextView, ACTextView formStatusSecondTextView,
      ACTextView formStatusTextView, ACTextView isRequiredTextView,
      ImageView multipleImageView, ConstraintLayout nameLayout,
      ACTextView nameTextView, ProgressBar progressBar,
      Button seeDraftButton, LinearLayout statusLine) {
    this.rootView = rootView;
    this.commentImageView = commentImageView;
    this.completeCheckBox = completeCheckBox;
    this.completeImageView = completeImageView;
    this.completeLayout = completeLayout;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.descriptionTextView = descriptionTextView;
    this.formStatusSecondTextView = formStatusSecondTextView;
    this.formStatusTextView = formStatusTextView;
    this.isRequiredTextView = isRequiredTextView;
    this.multipleImageView = multipleImageView;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.progressBar = progressBar;
    this.seeDraftButton = seeDraftButton;
    this.statusLine = statusLine;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload. To inflate detached, pass a null parent with attachToParent
   * false; a null parent with true fails at addView.
   */
  public static CarePlanTaskBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root itself, which bind casts to
    // ConstraintLayout; the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_careplan2_visit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but binding succeeds only if every id resolves below it and the root is a
   * ConstraintLayout. The search skips the root itself, so an id placed on the root would be
   * reported missing.
   */
  public static CarePlanTaskBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks to the code after this block with id still set to that lookup. If
    // progress_bar is missing, the thirteen earlier lookups pass, id holds R.id.progress_bar, and
    // later ids such as see_draft_button are never tried.
    missingId: {
      id = R.id.comment_image_view;
      ImageView commentImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.complete_check_box;
      CheckBox completeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (completeCheckBox == null) {
        break missingId;
      }

      id = R.id.complete_image_view;
      ImageView completeImageView = ViewBindings.findChildViewById(rootView, id);
      if (completeImageView == null) {
        break missingId;
      }

      id = R.id.complete_layout;
      ConstraintLayout completeLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeLayout == null) {
        break missingId;
      }

      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      ACTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.form_status_second_text_view;
      ACTextView formStatusSecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (formStatusSecondTextView == null) {
        break missingId;
      }

      id = R.id.form_status_text_view;
      ACTextView formStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (formStatusTextView == null) {
        break missingId;
      }

      id = R.id.is_required_text_view;
      ACTextView isRequiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (isRequiredTextView == null) {
        break missingId;
      }

      id = R.id.multiple_image_view;
      ImageView multipleImageView = ViewBindings.findChildViewById(rootView, id);
      if (multipleImageView == null) {
        break missingId;
      }

      id = R.id.name_layout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      ACTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.see_draft_button;
      // Typed as a plain Button, so the view at see_draft_button must be a Button or a subclass
      // for the assignment to succeed.
      Button seeDraftButton = ViewBindings.findChildViewById(rootView, id);
      if (seeDraftButton == null) {
        break missingId;
      }

      id = R.id.status_line;
      LinearLayout statusLine = ViewBindings.findChildViewById(rootView, id);
      if (statusLine == null) {
        break missingId;
      }

      // Built only after all sixteen lookups succeed. The argument order must match the
      // constructor's parameter list, since several arguments share a type and a swap would still
      // compile.
      return new CarePlanTaskBinding((ConstraintLayout) rootView, commentImageView, completeCheckBox,
          completeImageView, completeLayout, containerLayout, contentLayout, descriptionTextView,
          formStatusSecondTextView, formStatusTextView, isRequiredTextView, multipleImageView, nameLayout,
          nameTextView, progressBar, seeDraftButton, statusLine);
    }
    // Reached only through a break; getResourceName renders the failing id as its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

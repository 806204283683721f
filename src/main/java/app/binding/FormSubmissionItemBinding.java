/*
 * Binds one form submission list row: a ConstraintLayout root with a comments button and title and
 * description text views. inflate builds the row, optionally adds it to the parent, and defers to
 * bind. bind resolves the comments button, description and title by id in that order and throws a
 * NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormSubmissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton commentsButton;

  @NonNull
  public final ACTextView descriptionView;

  @NonNull
  public final ACTextView titleView;

  private FormSubmissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton commentsButton, @NonNull ACTextView descriptionView,
      @NonNull ACTextView titleView) {
    this.rootView = rootView;
    this.commentsButton = commentsButton;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSubmissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows parent's layout params. Attaching is
    // done by hand below, and only when attachToParent is true, in which case parent must not be
    // null.
    View root = inflater.inflate(R.layout.list_form2_submission_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSubmissionItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    // A row whose layout lacks comments_list_history_form fails on the first lookup, and neither
    // text view is looked up.
    missingId: {
      id = R.id.comments_list_history_form;
      ImageButton commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.description_list_history_form;
      ACTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.title_list_history_form;
      ACTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws.
      return new FormSubmissionItemBinding((ConstraintLayout) rootView, commentsButton,
          descriptionView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

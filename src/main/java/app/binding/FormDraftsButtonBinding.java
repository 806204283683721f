/*
 * Binds a button layout whose ConstraintLayout root holds a title text and three images: a right
 * arrow and two badges. Only bind is offered. PatientFormHistoryBinding also calls it on its
 * included button view, so a failure here surfaces through that caller's bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FormDraftsButtonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrowRight;

  public final ImageView errorBadge;

  /**
   * Alias of rootView, taken by cast in bind rather than by lookup.
   */
  public final ConstraintLayout container;

  public final ImageView localDraftsBadge;

  public final TextView titleButton;

  private FormDraftsButtonBinding(ConstraintLayout rootView,
      ImageView arrowRight, ImageView errorBadge,
      ConstraintLayout container, ImageView localDraftsBadge,
      TextView titleButton) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.errorBadge = errorBadge;
    this.container = container;
    this.localDraftsBadge = localDraftsBadge;
    this.titleButton = titleButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order arrow, error badge, drafts badge, title, and the first absent one
   * decides the reported id. A root that is not a ConstraintLayout fails with ClassCastException
   * at the container cast, after the first two lookups succeed.
   */
  public static FormDraftsButtonBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.arrow_right_image_view;
      ImageView arrowRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.error_local_drafts_badge;
      ImageView errorBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorBadge == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.local_drafts_badge;
      ImageView localDraftsBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (localDraftsBadge == null) {
        break missingId;
      }

      id = R.id.title_form_draft_button;
      TextView titleButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      return new FormDraftsButtonBinding((ConstraintLayout) rootView, arrowRight, errorBadge,
          container, localDraftsBadge, titleButton);
    }
    // For example, a layout lacking only the title yields a message naming
    // title_form_draft_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

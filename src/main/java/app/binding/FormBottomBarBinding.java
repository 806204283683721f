/*
 * Gives typed access to the back and next buttons and page number indicator of the
 * layout_form_bottom_bar layout. inflate builds the tree and passes its root to bind. bind finds
 * each child by id and uses the root itself as rootLayout, then calls the private constructor. A
 * missing child throws, naming the id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.button.ACButton;
import com.draderen.core_ui.paging.PageNumberIndicatorImpl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBottomBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACButton backButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ACButton nextButton;

  @NonNull
  public final PageNumberIndicatorImpl pageNumberIndicator;

  private FormBottomBarBinding(@NonNull ConstraintLayout rootView, @NonNull ACButton backButton,
      @NonNull ConstraintLayout rootLayout, @NonNull ACButton nextButton,
      @NonNull PageNumberIndicatorImpl pageNumberIndicator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.nextButton = nextButton;
    this.pageNumberIndicator = pageNumberIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root, not the parent, is returned; the parent still
    // shapes its layout params, and addView runs only on request.
    View root = inflater.inflate(R.layout.layout_form_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBottomBarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The first missing id in this order is the one reported; e.g. if back_button exists but
    // next_button does not, id is R.id.next_button at the break.
    missingId: {
      id = R.id.back_button;
      ACButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only
      // descendants. A non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.next_button;
      ACButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.page_number_indicator;
      PageNumberIndicatorImpl pageNumberIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberIndicator == null) {
        break missingId;
      }

      return new FormBottomBarBinding((ConstraintLayout) rootView, backButton, rootLayout,
          nextButton, pageNumberIndicator);
    }
    // Builds a readable resource name from the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

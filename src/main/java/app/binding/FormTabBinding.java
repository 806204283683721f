/*
 * Gives typed access to the back and next buttons and the bubble page indicator of the
 * layout_form2_tab layout. inflate builds the tree and passes its root to bind. bind looks up the
 * three children by id, reuses the root as rootLayout, and calls the private constructor. The
 * first missing id throws, naming itself.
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
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACButton backButton;

  @NonNull
  public final BubblePageIndicator bubblePageIndicator;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ACButton nextButton;

  private FormTabBinding(@NonNull ConstraintLayout rootView, @NonNull ACButton backButton,
      @NonNull BubblePageIndicator bubblePageIndicator, @NonNull ConstraintLayout rootLayout,
      @NonNull ACButton nextButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bubblePageIndicator = bubblePageIndicator;
    this.rootLayout = rootLayout;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind receives the layout root, not the parent; the parent still
    // supplies layout params, and addView runs only on request.
    View root = inflater.inflate(R.layout.layout_form2_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTabBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The first missing id in this order is reported; e.g. with back_button found but
    // bubble_page_indicator absent, id is R.id.bubble_page_indicator at the break.
    missingId: {
      id = R.id.back_button;
      ACButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bubble_page_indicator;
      BubblePageIndicator bubblePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bubblePageIndicator == null) {
        break missingId;
      }

      // The root is cast, not searched for, since findChildViewById covers only descendants;
      // another root type throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.next_button;
      ACButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new FormTabBinding((ConstraintLayout) rootView, backButton, bubblePageIndicator,
          rootLayout, nextButton);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Full screen photo viewer with a close button.
 */
public final class FullScreenPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A button allowing to close the full screen photo view
   */
  @NonNull
  public final ImageButton closeButton;

  /**
   * A photo view displayed full screen {@link com.github.chrisbanes.photoview.PhotoView}
   */
  @NonNull
  public final PhotoView photoView;

  private FullScreenPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind exists. The caller inflates the layout and must pass a ConstraintLayout root holding
   * both views.
   */
  @NonNull
  public static FullScreenPhotoBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    missingId: {
      // The close button is checked before the photo view, so it is named when both are absent.
      id = R.id.close_full_screen_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.full_screen_photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // A root of any other class fails here with ClassCastException rather than the missing-view
      // message.
      return new FullScreenPhotoBinding((ConstraintLayout) rootView, closeButton, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

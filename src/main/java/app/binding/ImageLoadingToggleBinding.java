/*
 * Pairs an image-loading checkbox with its label inside a ConstraintLayout root. bind resolves the
 * two children by id and either returns an instance holding both or throws NullPointerException
 * naming the one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class ImageLoadingToggleBinding  implements ViewBinding {
  /**
   * The ConstraintLayout root returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox enableImageLoading;

  @NonNull
  public final ACTextView enableImageLoadingTextView;

  private ImageLoadingToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox enableImageLoading, @NonNull ACTextView enableImageLoadingTextView) {
    this.rootView = rootView;
    this.enableImageLoading = enableImageLoading;
    this.enableImageLoadingTextView = enableImageLoadingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No inflate method exists, so the view must already be inflated. The checkbox is looked up
   * first, so if both are missing the message names enable_image_loading.
   */
  @NonNull
  public static ImageLoadingToggleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.enable_image_loading;
      CheckBox enableImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (enableImageLoading == null) {
        break missingId;
      }

      id = R.id.enable_image_loading_text_view;
      ACTextView enableImageLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (enableImageLoadingTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after both lookups return non-null.
      return new ImageLoadingToggleBinding((ConstraintLayout) rootView, enableImageLoading,
          enableImageLoadingTextView);
    }
    // Resolves the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

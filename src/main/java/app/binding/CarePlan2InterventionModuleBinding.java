/*
 * Wraps a LinearLayout that holds a module-link icon and a module-link text. inflate builds the
 * tree from its layout, adds it to parent when asked, and passes it to bind. bind resolves both
 * children by id and returns an instance, or throws NullPointerException naming the first id that
 * was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class CarePlan2InterventionModuleBinding  implements ViewBinding {
  /**
   * The LinearLayout root that getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moduleLinkImageView;

  @NonNull
  public final ACTextView moduleLinkTextView;

  private CarePlan2InterventionModuleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moduleLinkImageView, @NonNull ACTextView moduleLinkTextView) {
    this.rootView = rootView;
    this.moduleLinkImageView = moduleLinkImageView;
    this.moduleLinkTextView = moduleLinkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies LayoutParams during inflation; it is added to only when attachToParent is
   * true, which requires parent to be non-null.
   */
  @NonNull
  public static CarePlan2InterventionModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_careplan2_intervention_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is image then text. For example, a root with the image but no text view sets id to
   * module_link_text_view, breaks, and reports that name.
   */
  @NonNull
  public static CarePlan2InterventionModuleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.module_link_image_view;
      ImageView moduleLinkImageView = ViewBindings.findChildViewById(rootView, id);
      if (moduleLinkImageView == null) {
        break missingId;
      }

      id = R.id.module_link_text_view;
      ACTextView moduleLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleLinkTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new CarePlan2InterventionModuleBinding((LinearLayout) rootView, moduleLinkImageView,
          moduleLinkTextView);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a LinearLayout that holds an external-link icon and an external-link text. inflate builds
 * it from its layout, optionally adds it to a parent, and then calls bind. bind finds the two
 * children by id and either returns a fully populated instance or throws NullPointerException
 * naming the missing id.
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

public final class CarePlan2InterventionLinkBinding  implements ViewBinding {
  /**
   * The LinearLayout root that getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView externalLinkImageView;

  @NonNull
  public final ACTextView externalLinkTextView;

  private CarePlan2InterventionLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView externalLinkImageView, @NonNull ACTextView externalLinkTextView) {
    this.rootView = rootView;
    this.externalLinkImageView = externalLinkImageView;
    this.externalLinkTextView = externalLinkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed only for LayoutParams; addView runs when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static CarePlan2InterventionLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_careplan2_intervention_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The image is looked up before the text, so if both are absent the message names
   * external_link_image_view.
   */
  @NonNull
  public static CarePlan2InterventionLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.external_link_image_view;
      ImageView externalLinkImageView = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkImageView == null) {
        break missingId;
      }

      id = R.id.external_link_text_view;
      ACTextView externalLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both lookups succeed.
      return new CarePlan2InterventionLinkBinding((LinearLayout) rootView, externalLinkImageView,
          externalLinkTextView);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

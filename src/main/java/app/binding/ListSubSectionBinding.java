/*
 * Wraps a LinearLayout holding one sub-section text; inflate builds it from its layout, optionally
 * adds it to parent, and bind finds the text by id or throws NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class ListSubSectionBinding  implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ACTextView subSectionTextView;

  private ListSubSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ACTextView subSectionTextView) {
    this.rootView = rootView;
    this.subSectionTextView = subSectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent provides LayoutParams during inflation and is added to only when attachToParent is
   * true, which requires it to be non-null.
   */
  @NonNull
  public static ListSubSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_sub_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, any exception thrown here names sub_section_text_view.
   */
  @NonNull
  public static ListSubSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sub_section_text_view;
      ACTextView subSectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (subSectionTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the text view has been found.
      return new ListSubSectionBinding((LinearLayout) rootView, subSectionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the counter variant of the text chip: layout_text_chip_counter, a
 * LinearLayout root with one ACTextView under the same chip_text_view id the plain chip uses.
 * inflate creates it unattached and optionally adds it to the parent; bind throws
 * NullPointerException with the resource name when that child is missing.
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

public final class TextChipCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ACTextView chipTextView;

  private TextChipCounterBinding(@NonNull LinearLayout rootView,
      @NonNull ACTextView chipTextView) {
    this.root = rootView;
    this.chipTextView = chipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextChipCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_chip_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextChipCounterBinding bind(@NonNull View rootView) {
    // The ACTextView type is inferred, so a different view class under this id throws
    // ClassCastException on assignment.
    ACTextView chipTextView = ViewBindings.findChildViewById(rootView, R.id.chip_text_view);
    if (chipTextView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.chip_text_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout for this cast.
    return new TextChipCounterBinding((LinearLayout) rootView, chipTextView);
  }
}

/*
 * Binds a counter layout made of an ACChipCounterView and an interval text under a LinearLayout
 * root. inflate builds it from the redesign counter layout, attaches it to parent only if asked,
 * and passes the root to bind. bind resolves both children or throws with the name of the first
 * one it could not find, so a returned binding always has both fields set.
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
import com.draderen.careworkerapp.views.widgets.text.ACChipCounterView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

/**
 * A view binding class for the layout/layout_careplan2_visit_intervention_counter_redesign.xml
 * layout file.
 */
public final class ChipCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ACChipCounterView chipCounterView;

  @NonNull
  public final ACTextView intervalText;

  private ChipCounterBinding(@NonNull LinearLayout rootView,
      @NonNull ACChipCounterView chipCounterView, @NonNull ACTextView intervalText) {
    this.rootView = rootView;
    this.chipCounterView = chipCounterView;
    this.intervalText = intervalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than parent, which keeps
    // bind pointed at this layout. The addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_careplan2_visit_intervention_counter_redesign,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipCounterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // chip_counter_view is checked first. If it is absent, intervalText is never looked up and the
    // message names chip_counter_view.
    missingId: {
      id = R.id.chip_counter_view;
      ACChipCounterView chipCounterView = ViewBindings.findChildViewById(rootView, id);
      if (chipCounterView == null) {
        break missingId;
      }

      id = R.id.interval_text_view;
      ACTextView intervalText = ViewBindings.findChildViewById(rootView, id);
      if (intervalText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root handed to bind is not a LinearLayout.
      return new ChipCounterBinding((LinearLayout) rootView, chipCounterView, intervalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

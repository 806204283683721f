/*
 * Binds the goal progress layout, a LinearLayout with a progress bar and a percentage text view.
 * inflate builds the tree and hands it to bind. bind finds the bar first and the text view second,
 * and throws a NullPointerException naming whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A goal progress indicator
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A goal progress percentage textview
   */
  @NonNull
  public final ACTextView percentageTextView;

  /**
   * Called only from bind, once both children were found.
   */
  private GoalProgressBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ACTextView percentageTextView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.percentageTextView = percentageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The add happens below if attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_careplan2_goal_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalProgressBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.goal_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.goal_progress_percentage_text_view;
      ACTextView percentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentageTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GoalProgressBinding((LinearLayout) rootView, progressBar, percentageTextView);
    }
    // With the bar present but goal_progress_percentage_text_view absent, id holds the text view's
    // id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

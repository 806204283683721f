/*
 * Binds the care plan goal layout to typed fields for its seven named child views, from the
 * diagnosis layout to the progress view. Either inflate overload builds the tree and hands it to
 * bind. bind resolves each id in declaration order and returns a binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id. The
 * one-argument inflate gives no parent, so the root gets no layout params from a container and is
 * never attached.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.client.careplan2.goals.ACCarePlan2GoalProgressView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fixed after construction; callers read the public fields directly instead of calling
 * findViewById again.
 */
public final class CarePlanGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A goal diagnosis layout
   */
  @NonNull
  public final LinearLayout diagnosisLayout;

  /**
   * A goal last checked comment indicator
   */
  @NonNull
  public final ImageView lastCheckedCommentImageView;

  /**
   * A goal last checked completed indicator
   */
  @NonNull
  public final ImageView lastCheckedCompletedImageView;

  /**
   * A goal last checked wrapping layout
   */
  @NonNull
  public final LinearLayout lastCheckedLayout;

  /**
   * A goal last checked textview
   */
  @NonNull
  public final ACTextView lastCheckedTextView;

  /**
   * A goal progress type textview
   */
  @NonNull
  public final ACTextView progressTypeTextView;

  /**
   * A goal progress view
   */
  @NonNull
  public final ACCarePlan2GoalProgressView progressView;

  /**
   * Parameter order mirrors the field list, and bind supplies the views in exactly that order.
   * Reordering one without the other would put views into the wrong fields where types match, such
   * as the two ImageViews or the two ACTextViews.
   */
  private CarePlanGoalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout diagnosisLayout, @NonNull ImageView lastCheckedCommentImageView,
      @NonNull ImageView lastCheckedCompletedImageView, @NonNull LinearLayout lastCheckedLayout,
      @NonNull ACTextView lastCheckedTextView, @NonNull ACTextView progressTypeTextView,
      @NonNull ACCarePlan2GoalProgressView progressView) {
    this.rootView = rootView;
    this.diagnosisLayout = diagnosisLayout;
    this.lastCheckedCommentImageView = lastCheckedCommentImageView;
    this.lastCheckedCompletedImageView = lastCheckedCompletedImageView;
    this.lastCheckedLayout = lastCheckedLayout;
    this.lastCheckedTextView = lastCheckedTextView;
    this.progressTypeTextView = progressTypeTextView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarePlanGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). Passing false here also skips the addView call,
    // which would need a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarePlanGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With a non-null parent the inflater still derives layout
    // params from it, and the optional attach happens on the next line.
    View root = inflater.inflate(R.layout.layout_careplan2_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarePlanGoalBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    // Any break out of this block lands on the error path below, with id set to the view that was
    // just missing.
    missingId: {
      id = R.id.diagnosis_layout;
      LinearLayout diagnosisLayout = ViewBindings.findChildViewById(rootView, id);
      if (diagnosisLayout == null) {
        break missingId;
      }

      id = R.id.last_checked_comment_image_view;
      ImageView lastCheckedCommentImageView = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckedCommentImageView == null) {
        break missingId;
      }

      id = R.id.last_checked_completed_image_view;
      ImageView lastCheckedCompletedImageView = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckedCompletedImageView == null) {
        break missingId;
      }

      id = R.id.last_checked_layout;
      LinearLayout lastCheckedLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckedLayout == null) {
        break missingId;
      }

      id = R.id.last_checked_text_view;
      ACTextView lastCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckedTextView == null) {
        break missingId;
      }

      id = R.id.progress_type_text_view;
      ACTextView progressTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTypeTextView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ACCarePlan2GoalProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind rejects a root of any other type with
      // ClassCastException.
      return new CarePlanGoalBinding((LinearLayout) rootView, diagnosisLayout,
          lastCheckedCommentImageView, lastCheckedCompletedImageView, lastCheckedLayout,
          lastCheckedTextView, progressTypeTextView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

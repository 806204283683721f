/*
 * Gives typed access to the views of the layout_form_bottom_bar_redesign layout, including a
 * nested block that is wrapped in its own ShimmerBinding. inflate builds the tree and passes its
 * root to bind. bind finds six children by id in a fixed order and reuses the root as rootLayout.
 * It hands the shimmer_loading view to ShimmerBinding.bind, then stores every result through the
 * private constructor. Any missing id ends the lookup and throws, naming it; the nested bind runs
 * only after all of this layout's own lookups have passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.button.ACButton;
import com.draderen.core_ui.paging.PageNumberIndicatorImpl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBottomBarRedesignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACButton backButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Set from the image_view_open_section_navigation id; like every public field here it is final
   * and non-null once construction succeeds.
   */
  @NonNull
  public final ImageView imageViewOpenSectionNavigation;

  @NonNull
  public final LinearLayout linearLayoutNumberIndicator;

  @NonNull
  public final ACButton nextButton;

  @NonNull
  public final PageNumberIndicatorImpl pageNumberIndicator;

  /**
   * Holds the binding for the nested shimmer_loading view rather than the view itself; callers
   * reach that view's children through it.
   */
  @NonNull
  public final ShimmerBinding shimmerLoading;

  private FormBottomBarRedesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACButton backButton, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageViewOpenSectionNavigation,
      @NonNull LinearLayout linearLayoutNumberIndicator,
      @NonNull ACButton nextButton,
      @NonNull PageNumberIndicatorImpl pageNumberIndicator,
      @NonNull ShimmerBinding shimmerLoading) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.imageViewOpenSectionNavigation = imageViewOpenSectionNavigation;
    this.linearLayoutNumberIndicator = linearLayoutNumberIndicator;
    this.nextButton = nextButton;
    this.pageNumberIndicator = pageNumberIndicator;
    this.shimmerLoading = shimmerLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBottomBarRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout root rather than the parent; the parent only
    // supplies layout params, and addView runs when asked.
    View root = inflater.inflate(R.layout.layout_form_bottom_bar_redesign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBottomBarRedesignBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The order below sets which id is reported; e.g. a layout missing both
    // linear_layout_number_indicator and next_button_redesign reports only
    // linear_layout_number_indicator, the one checked first.
    missingId: {
      // The two buttons use ids of their own with a _redesign suffix, while page_number_indicator
      // and shimmer_loading use plain names, so the XML must use exactly these ids.
      id = R.id.back_button_redesign;
      ACButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById looks only at
      // descendants; a root of another type throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.image_view_open_section_navigation;
      ImageView imageViewOpenSectionNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOpenSectionNavigation == null) {
        break missingId;
      }

      id = R.id.linear_layout_number_indicator;
      LinearLayout linearLayoutNumberIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNumberIndicator == null) {
        break missingId;
      }

      id = R.id.next_button_redesign;
      ACButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.page_number_indicator;
      PageNumberIndicatorImpl pageNumberIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberIndicator == null) {
        break missingId;
      }

      id = R.id.shimmer_loading;
      // Found as a plain View because its wrapper, not the view, is what gets stored.
      View shimmerLoading = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoading == null) {
        break missingId;
      }
      // Any failure inside ShimmerBinding.bind propagates from here instead of reaching the
      // missing-id message below.
      ShimmerBinding binding_shimmerLoading = ShimmerBinding.bind(shimmerLoading);

      return new FormBottomBarRedesignBinding((ConstraintLayout) rootView, backButton, rootLayout,
          imageViewOpenSectionNavigation, linearLayoutNumberIndicator, nextButton,
          pageNumberIndicator, binding_shimmerLoading);
    }
    // Maps the failing numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

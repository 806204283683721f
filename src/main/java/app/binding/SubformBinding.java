/*
 * Binds a subform screen with a ConstraintLayout root holding a progress bar, a section view pager
 * and a title text. Only bind is provided; it checks the three children in order and throws for
 * the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.pager.ACViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubformBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The root itself under a second name; bind fills it by a cast rather than by a lookup.
   */
  public final ConstraintLayout constraintLayout;

  public final ProgressBar progressBar;

  public final ACViewPager sectionViewPager;

  public final TextView titleText;

  private SubformBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, ProgressBar progressBar,
      ACViewPager sectionViewPager, TextView titleText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.progressBar = progressBar;
    this.sectionViewPager = sectionViewPager;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SubformBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child could be reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.form_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.section_view_pager;
      ACViewPager sectionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sectionViewPager == null) {
        break missingId;
      }

      id = R.id.subform_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Passes the cast root twice, once as root and once as constraintLayout, so both fields
      // refer to the same view.
      return new SubformBinding((ConstraintLayout) rootView, constraintLayout, progressBar,
          sectionViewPager, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of a form screen whose root is a ConstraintLayout: the root itself as
 * formLayout, a clear and a save button, a footer, a progress bar, two bottom-bar tab layouts and
 * a section pager. bind takes formLayout directly from the root and looks up the other seven
 * children by id, stopping at the first one not found. Both the original and the redesigned tab
 * layout must be present for binding to succeed. No inflate method exists, so callers supply an
 * already-inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.FormBottomBarLayout;
import com.draderen.careworkerapp.views.widgets.layout.FormBottomBarRedesignLayout;
import com.draderen.careworkerapp.views.widgets.pager.ACViewPager;

public final class FormPagerBinding2  implements ViewBinding {
  /**
   * formLayout refers to the same object as this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root cast to ConstraintLayout, not a separate child.
   */
  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final AppCompatButton clearButton;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final FormBottomBarLayout tabLayout;

  /**
   * Declared non-null alongside tabLayout, so a layout must contain both bars.
   */
  @NonNull
  public final FormBottomBarRedesignLayout tabLayoutRedesign;

  @NonNull
  public final ACViewPager sectionViewPager;

  private FormPagerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout formLayout, @NonNull AppCompatButton clearButton,
      @NonNull ConstraintLayout footerLayout, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton saveButton, @NonNull FormBottomBarLayout tabLayout,
      @NonNull FormBottomBarRedesignLayout tabLayoutRedesign,
      @NonNull ACViewPager sectionViewPager) {
    this.rootView = rootView;
    this.formLayout = formLayout;
    this.clearButton = clearButton;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.tabLayout = tabLayout;
    this.tabLayoutRedesign = tabLayoutRedesign;
    this.sectionViewPager = sectionViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For example, a root whose footer has no save button passes the clear, footer and progress
   * lookups, sets id to form_save_button, breaks, and the message names that entry.
   */
  @NonNull
  public static FormPagerBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is made here; the cast throws ClassCastException before any id is searched if
      // the root is not a ConstraintLayout.
      ConstraintLayout formLayout = (ConstraintLayout) rootView;

      // From here on each lookup records its id before searching, so a break always reports the
      // child that was not found.
      id = R.id.form_clear_button;
      AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.form_footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.form_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.form_save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.form_tab_layout;
      FormBottomBarLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.form_tab_layout_redesign;
      FormBottomBarRedesignLayout tabLayoutRedesign = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutRedesign == null) {
        break missingId;
      }

      id = R.id.section_view_pager;
      ACViewPager sectionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sectionViewPager == null) {
        break missingId;
      }

      // rootView and formLayout are passed as the same object under two fields.
      return new FormPagerBinding2((ConstraintLayout) rootView, formLayout, clearButton,
          footerLayout, progressBar, saveButton, tabLayout, tabLayoutRedesign, sectionViewPager);
    }
    // Converts the failing id to its resource name; this line is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the form pager screen: a ConstraintLayout root with a section tab layout, a section view
 * pager, and a footer with clear and save buttons and a progress bar. Only bind is offered, so the
 * caller supplies the already inflated root. bind takes the root as rootLayout, then resolves the
 * six child views by id in a fixed order. It throws a NullPointerException naming the first one
 * that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACForm2TabLayout;
import com.draderen.careworkerapp.views.widgets.pager.ACViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for App Form 2 pager layout
 */
public final class FormPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly because getRoot is the only other way to reach it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Clear(reset) button for form
   */
  @NonNull
  public final AppCompatButton clearButton;

  /**
   * The footer layout for form operations
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * A progress bar for form operations
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Form save button
   */
  @NonNull
  public final AppCompatButton saveButton;

  /**
   * Form section tab layout
   */
  @NonNull
  public final ACForm2TabLayout tabLayout;

  /**
   * Form section pager
   */
  @NonNull
  public final ACViewPager viewPager;

  private FormPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton clearButton,
      @NonNull ConstraintLayout footerLayout, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton saveButton, @NonNull ACForm2TabLayout tabLayout,
      @NonNull ACViewPager viewPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.clearButton = clearButton;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPagerBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException before any missing child is reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookup order is clear button, footer, progress bar, save button, tab layout, view pager.
      // If both form_save_button and section_view_pager are absent, only form_save_button appears
      // in the message.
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
      ACForm2TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.section_view_pager;
      ACViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as rootLayout, after
      // being cast again here.
      return new FormPagerBinding((ConstraintLayout) rootView, rootLayout, clearButton,
          footerLayout, progressBar, saveButton, tabLayout, viewPager);
    }
    // id still holds the last id tried, which is the failing one, because every successful lookup
    // goes straight on to assign the next id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

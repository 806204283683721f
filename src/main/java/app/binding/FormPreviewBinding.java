/*
 * Binds the form preview screen: a ConstraintLayout root holding title, subtitle, an info icon and
 * text, an alert header, a preview header, a subform header, a scroll view, a recycler list, a
 * progress bar and a floating add/edit button. inflate creates the layout without attaching it,
 * optionally adds it to the parent, then delegates to bind. bind resolves all eleven children in a
 * fixed order and throws naming the first one missing. The fields are final and refer to the views
 * found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.form.fields.info.ACForm2AlertLayout;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FormPreviewBinding implements ViewBinding {
  /**
   * Root returned by getRoot, obtained by casting the view passed to bind.
   */
  private final ConstraintLayout rootView;

  public final FloatingActionButton addEditButton;

  public final ACRecyclerView recyclerView;

  public final TextView subtitle;

  public final TextView title;

  public final ACForm2AlertLayout alertHeader;

  public final ImageView infoIcon;

  public final LinearLayout previewHeader;

  public final ProgressBar progressBar;

  public final NestedScrollView scrollView;

  public final ConstraintLayout subformHeader;

  public final TextView infoText;

  private FormPreviewBinding(ConstraintLayout rootView,
      FloatingActionButton addEditButton, ACRecyclerView recyclerView,
      TextView subtitle, TextView title, ACForm2AlertLayout alertHeader,
      ImageView infoIcon, LinearLayout previewHeader,
      ProgressBar progressBar, NestedScrollView scrollView,
      ConstraintLayout subformHeader, TextView infoText) {
    this.rootView = rootView;
    this.addEditButton = addEditButton;
    this.recyclerView = recyclerView;
    this.subtitle = subtitle;
    this.title = title;
    this.alertHeader = alertHeader;
    this.infoIcon = infoIcon;
    this.previewHeader = previewHeader;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.subformHeader = subformHeader;
    this.infoText = infoText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FormPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root gets the parent's layout params but stays
    // detached. bind then runs on the same root whether or not it was added.
    View root = inflater.inflate(R.layout.fragment_form_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is cast to the declared type, so a view carrying the right id but of another class
   * throws ClassCastException rather than the missing-view error. Ids are searched in alphabetical
   * order of their names.
   */
  public static FormPreviewBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.add_edit_fab;
      FloatingActionButton addEditButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addEditButton == null) {
        break missingId;
      }

      id = R.id.form_recycler_view;
      ACRecyclerView recyclerView = (ACRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.form_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.form_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The view under this id must be an ACForm2AlertLayout; the cast fails if the layout places
      // another class there.
      id = R.id.header;
      ACForm2AlertLayout alertHeader = (ACForm2AlertLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertHeader == null) {
        break missingId;
      }

      id = R.id.image_view_info_icon;
      ImageView infoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.preview_header;
      LinearLayout previewHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewHeader == null) {
        break missingId;
      }

      id = R.id.progress_bar_form_preview;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view_form_preview;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subform_header;
      ConstraintLayout subformHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (subformHeader == null) {
        break missingId;
      }

      id = R.id.text_view_info;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // Only reached when all eleven lookups returned non-null; the root cast throws if the
      // layout's top view is not a ConstraintLayout.
      return new FormPreviewBinding((ConstraintLayout) rootView, addEditButton, recyclerView,
          subtitle, title, alertHeader, infoIcon, previewHeader, progressBar, scrollView,
          subformHeader, infoText);
    }
    // Here id is the first missing one in the order above. For example, with form_title absent,
    // the lookups for header through text_view_info never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one report form list row: a LinearLayout root with a checkbox, date, description, detail
 * and title text views, and a draft image. inflate builds the row, optionally attaches it, and
 * calls bind. bind takes the root as itemLayout, then resolves the six children by id in a fixed
 * order. It throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportFormItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, cast to LinearLayout in bind.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ACTextView dateView;

  @NonNull
  public final ACTextView descriptionView;

  @NonNull
  public final ACTextView detailView;

  @NonNull
  public final ImageView draftImageView;

  @NonNull
  public final ACTextView titleView;

  private ReportFormItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout,
      @NonNull CheckBox checkBox, @NonNull ACTextView dateView,
      @NonNull ACTextView descriptionView, @NonNull ACTextView detailView,
      @NonNull ImageView draftImageView, @NonNull ACTextView titleView) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.checkBox = checkBox;
    this.dateView = dateView;
    this.descriptionView = descriptionView;
    this.detailView = detailView;
    this.draftImageView = draftImageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params. The add below runs only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_report_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFormItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any child
      // is checked.
      LinearLayout itemLayout = (LinearLayout) rootView;

      // Order is checkbox, date, description, detail, draft image, title. A row missing only
      // report_form_list_title_text_view passes five lookups, and the message names that last id.
      id = R.id.report_form_list_checkbox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.report_form_list_date_text_view;
      ACTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.report_form_list_description_text_view;
      ACTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.report_form_list_detail_text_view;
      ACTextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.report_form_list_draft_image_view;
      ImageView draftImageView = ViewBindings.findChildViewById(rootView, id);
      if (draftImageView == null) {
        break missingId;
      }

      id = R.id.report_form_list_title_text_view;
      ACTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Date, description, detail and title share the ACTextView type, so a swap in this argument
      // list would still compile but fill the wrong fields.
      return new ReportFormItemBinding((LinearLayout) rootView, itemLayout, checkBox, dateView,
          descriptionView, detailView, draftImageView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout: a button, a
 * frame, a label, a grid list, two text views, two guidelines and a no-data text. The static bind
 * method looks up each of the nine children by resource id in a fixed order and stops at the first
 * one that is absent. Only when all nine are found does it pass them, with the root, to the
 * private constructor, so every public field of a returned instance is non-null. Callers reach the
 * hierarchy itself through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class AdvancedFieldBinding  implements ViewBinding {
  /**
   * Root of the bound hierarchy, reachable only through getRoot; bind fills it by casting the view
   * it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button advancedFieldButton;

  @NonNull
  public final LinearLayoutCompat advancedFieldFrame;

  @NonNull
  public final ACTextView advancedFieldLabel;

  @NonNull
  public final ACRecyclerView advancedGridList;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final TextView settingsTextView;

  /**
   * The two guidelines are required like any other child, so a layout without them cannot be
   * bound.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ACTextView noDataTextView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AdvancedFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button advancedFieldButton, @NonNull LinearLayoutCompat advancedFieldFrame,
      @NonNull ACTextView advancedFieldLabel, @NonNull ACRecyclerView advancedGridList,
      @NonNull TextView instructionsTextView, @NonNull TextView settingsTextView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ACTextView noDataTextView) {
    this.rootView = rootView;
    this.advancedFieldButton = advancedFieldButton;
    this.advancedFieldFrame = advancedFieldFrame;
    this.advancedFieldLabel = advancedFieldLabel;
    this.advancedGridList = advancedGridList;
    this.instructionsTextView = instructionsTextView;
    this.settingsTextView = settingsTextView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.noDataTextView = noDataTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first absent id. For example, if the frame is missing,
   * the button lookup succeeds, id then holds advanced_field_frame, the break skips the return,
   * and the message carries that entry's resource name. A root that is not a ConstraintLayout
   * passes every lookup but then throws ClassCastException at the cast.
   */
  @NonNull
  public static AdvancedFieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the lookup that found nothing; only a run in
    // which every view is found reaches the return inside it.
    missingId: {
      id = R.id.advanced_field_button;
      Button advancedFieldButton = ViewBindings.findChildViewById(rootView, id);
      if (advancedFieldButton == null) {
        break missingId;
      }

      id = R.id.advanced_field_frame;
      LinearLayoutCompat advancedFieldFrame = ViewBindings.findChildViewById(rootView, id);
      if (advancedFieldFrame == null) {
        break missingId;
      }

      id = R.id.advanced_field_label;
      ACTextView advancedFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedFieldLabel == null) {
        break missingId;
      }

      id = R.id.advanced_grid_list;
      ACRecyclerView advancedGridList = ViewBindings.findChildViewById(rootView, id);
      if (advancedGridList == null) {
        break missingId;
      }

      // The instructions id used here is also looked up by AdvancedGroupContainerBinding.
      id = R.id.form2_advanced_text_instructions;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.form2_advanced_text_settings;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.no_data_text;
      ACTextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type.
      return new AdvancedFieldBinding((ConstraintLayout) rootView, advancedFieldButton,
          advancedFieldFrame, advancedFieldLabel, advancedGridList, instructionsTextView,
          settingsTextView, guidelineEnd, guidelineStart, noDataTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

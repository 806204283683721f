/*
 * Gives typed access to the views of the ui_form2_tags layout: a chip group, an add button, a
 * frame, text views and two guidelines. inflate builds the tree and passes its root to bind. bind
 * looks up each of eight children by id in a fixed order, then calls the private constructor with
 * the root. The first absent id throws with that id's name. Because lookups are scoped to the
 * given root, ids such as guideline_end can also appear in other layouts without clashing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormTagsBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot; it must be a ConstraintLayout for the cast in
   * bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ChipGroup found under the chipGroup id, stored non-null once bind succeeds.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Button fieldButtonAdd;

  @NonNull
  public final LinearLayout fieldFrame;

  @NonNull
  public final TextView fieldInstructions;

  /**
   * Uses the custom text view class, so the layout's field_label must be that type, unlike the
   * plain TextViews around it.
   */
  @NonNull
  public final ACTextView fieldLabel;

  @NonNull
  public final TextView fieldSettings;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  private FormTagsBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull Button fieldButtonAdd, @NonNull LinearLayout fieldFrame,
      @NonNull TextView fieldInstructions, @NonNull ACTextView fieldLabel,
      @NonNull TextView fieldSettings, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.fieldButtonAdd = fieldButtonAdd;
    this.fieldFrame = fieldFrame;
    this.fieldInstructions = fieldInstructions;
    this.fieldLabel = fieldLabel;
    this.fieldSettings = fieldSettings;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout root and not the parent; the
    // parent only shapes its layout params, and addView runs when asked.
    View root = inflater.inflate(R.layout.ui_form2_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTagsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The order sets which id is reported; e.g. a layout with chipGroup and field_button_add but
    // no field_frame breaks out with id at R.id.field_frame.
    missingId: {
      // This id is camelCase, unlike the snake_case ids below, so the XML must use exactly
      // chipGroup.
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.field_button_add;
      Button fieldButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (fieldButtonAdd == null) {
        break missingId;
      }

      id = R.id.field_frame;
      LinearLayout fieldFrame = ViewBindings.findChildViewById(rootView, id);
      if (fieldFrame == null) {
        break missingId;
      }

      id = R.id.field_instructions;
      TextView fieldInstructions = ViewBindings.findChildViewById(rootView, id);
      if (fieldInstructions == null) {
        break missingId;
      }

      id = R.id.field_label;
      ACTextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.field_settings;
      TextView fieldSettings = ViewBindings.findChildViewById(rootView, id);
      if (fieldSettings == null) {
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

      // The root is cast only after all eight lookups pass, so a wrong root type gives
      // ClassCastException here rather than the missing-id error.
      return new FormTagsBinding((ConstraintLayout) rootView, chipGroup, fieldButtonAdd, fieldFrame,
          fieldInstructions, fieldLabel, fieldSettings, guidelineEnd, guidelineStart);
    }
    // Maps the int id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

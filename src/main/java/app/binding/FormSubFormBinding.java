/*
 * Gives typed access to thirteen child views of a subform layout, including labels, buttons,
 * guidelines and a frame. Only bind is offered, so the caller must inflate the layout and pass its
 * root. bind finds each child by id in a fixed order. Only when all are present does it call the
 * private constructor, which stores them in public final fields, and an absent id throws with that
 * id's name. getRoot returns the view passed to bind, cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.form.fields.subform.ACForm2SubFormLabel;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormSubFormBinding implements ViewBinding {
  /**
   * The view given to bind, exposed through getRoot; the cast in bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView formLastSubmittedLabel;

  @NonNull
  public final TextView formLastSubmittedValue;

  @NonNull
  public final TextView formNameLabel;

  /**
   * guidelineEnd and guidelineStart must both exist in the layout even though nothing here uses
   * them beyond storing them.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Button subformAddEntryButton;

  @NonNull
  public final ACForm2SubFormLabel subformFieldLabel;

  @NonNull
  public final TextView subformFieldRequiredLabel;

  /**
   * Typed as LinearLayoutCompat, so the view under subform_frame must be that class or a subclass
   * for the typed lookup to hold.
   */
  @NonNull
  public final LinearLayoutCompat subformFrame;

  @NonNull
  public final Button subformResumeButton;

  @NonNull
  public final Button subformReviewHistoryButton;

  @NonNull
  public final TextView subformTextInstructions;

  @NonNull
  public final TextView subformTextSettings;

  private FormSubFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView formLastSubmittedLabel, @NonNull TextView formLastSubmittedValue,
      @NonNull TextView formNameLabel, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Button subformAddEntryButton,
      @NonNull ACForm2SubFormLabel subformFieldLabel,
      @NonNull TextView subformFieldRequiredLabel, @NonNull LinearLayoutCompat subformFrame,
      @NonNull Button subformResumeButton, @NonNull Button subformReviewHistoryButton,
      @NonNull TextView subformTextInstructions, @NonNull TextView subformTextSettings) {
    this.rootView = rootView;
    this.formLastSubmittedLabel = formLastSubmittedLabel;
    this.formLastSubmittedValue = formLastSubmittedValue;
    this.formNameLabel = formNameLabel;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.subformAddEntryButton = subformAddEntryButton;
    this.subformFieldLabel = subformFieldLabel;
    this.subformFieldRequiredLabel = subformFieldRequiredLabel;
    this.subformFrame = subformFrame;
    this.subformResumeButton = subformResumeButton;
    this.subformReviewHistoryButton = subformReviewHistoryButton;
    this.subformTextInstructions = subformTextInstructions;
    this.subformTextSettings = subformTextSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller inflates the layout elsewhere and passes its root here; this class has no inflate
   * of its own.
   */
  @NonNull
  public static FormSubFormBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Thirteen lookups run in this order and the first miss decides the message; e.g. if the three
    // text views and both guidelines are found but subform_add_entry_button is not, id holds
    // R.id.subform_add_entry_button when the break lands below.
    missingId: {
      id = R.id.form_last_submitted_label;
      TextView formLastSubmittedLabel = ViewBindings.findChildViewById(rootView, id);
      if (formLastSubmittedLabel == null) {
        break missingId;
      }

      id = R.id.form_last_submitted_value;
      TextView formLastSubmittedValue = ViewBindings.findChildViewById(rootView, id);
      if (formLastSubmittedValue == null) {
        break missingId;
      }

      id = R.id.form_name_label;
      TextView formNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (formNameLabel == null) {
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

      id = R.id.subform_add_entry_button;
      Button subformAddEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (subformAddEntryButton == null) {
        break missingId;
      }

      // A view of the custom label class must sit under this id; a plain TextView here would not
      // match the declared type.
      id = R.id.subform_field_label;
      ACForm2SubFormLabel subformFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (subformFieldLabel == null) {
        break missingId;
      }

      id = R.id.subform_field_required_label;
      TextView subformFieldRequiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (subformFieldRequiredLabel == null) {
        break missingId;
      }

      id = R.id.subform_frame;
      LinearLayoutCompat subformFrame = ViewBindings.findChildViewById(rootView, id);
      if (subformFrame == null) {
        break missingId;
      }

      // subform_resume_button and subform_review_history_button are separate ids and both are
      // required, even though both are Buttons.
      id = R.id.subform_resume_button;
      Button subformResumeButton = ViewBindings.findChildViewById(rootView, id);
      if (subformResumeButton == null) {
        break missingId;
      }

      id = R.id.subform_review_history_button;
      Button subformReviewHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (subformReviewHistoryButton == null) {
        break missingId;
      }

      id = R.id.subform_text_instructions;
      TextView subformTextInstructions = ViewBindings.findChildViewById(rootView, id);
      if (subformTextInstructions == null) {
        break missingId;
      }

      id = R.id.subform_text_settings;
      TextView subformTextSettings = ViewBindings.findChildViewById(rootView, id);
      if (subformTextSettings == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException here, never as the missing-id error.
      return new FormSubFormBinding((ConstraintLayout) rootView, formLastSubmittedLabel,
          formLastSubmittedValue, formNameLabel, guidelineEnd, guidelineStart,
          subformAddEntryButton, subformFieldLabel, subformFieldRequiredLabel, subformFrame,
          subformResumeButton, subformReviewHistoryButton, subformTextInstructions,
          subformTextSettings);
    }
    // Resolves the failing id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

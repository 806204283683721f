/*
 * Wraps a text-input layout whose root is a ConstraintLayout. It gives typed final fields for a
 * label, hint, instructions, settings and edit text, a frame, a down-arrow image, and the layout
 * helpers (a barrier and two guidelines). The class offers only bind, so the root must already be
 * inflated elsewhere. bind looks up every child by id in a fixed order, then either returns a
 * fully populated instance or throws.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CustomTextInputBinding implements ViewBinding {
  /**
   * Same object as container; getRoot returns it.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final TextView editText;

  public final LinearLayout frame;

  public final TextView hint;

  public final TextView instructions;

  public final ACTextView label;

  /**
   * The root view itself, cast rather than looked up, so it is the same reference as rootView and
   * can never trigger the missing-view error.
   */
  public final ConstraintLayout container;

  public final TextView settings;

  public final Guideline guideEnd;

  public final Guideline guideStart;

  public final ImageView arrowDown;

  /**
   * Private, so instances come only from bind, which has already checked every lookup for null.
   */
  private CustomTextInputBinding(ConstraintLayout rootView, Barrier barrier,
      TextView editText, LinearLayout frame, TextView hint,
      TextView instructions, ACTextView label,
      ConstraintLayout container, TextView settings,
      Guideline guideEnd, Guideline guideStart, ImageView arrowDown) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.editText = editText;
    this.frame = frame;
    this.hint = hint;
    this.instructions = instructions;
    this.label = label;
    this.container = container;
    this.settings = settings;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.arrowDown = arrowDown;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a root that is a ConstraintLayout; otherwise the cast at container throws
   * ClassCastException after the first six lookups succeed. A child found under the right id but
   * of another class also throws ClassCastException at its cast instead of reaching the error
   * path.
   */
  public static CustomTextInputBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.custom_text_input_edit_text;
      TextView editText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.custom_text_input_frame;
      LinearLayout frame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.custom_text_input_hint;
      TextView hint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.custom_text_input_instructions;
      TextView instructions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.custom_text_input_label;
      ACTextView label = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Assigning container leaves id unchanged, so a later failure still reports its own id.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.custom_text_input_settings;
      TextView settings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guideEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guideStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.img_arrow_down;
      ImageView arrowDown = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      return new CustomTextInputBinding((ConstraintLayout) rootView, barrier, editText, frame, hint,
          instructions, label, container, settings, guideEnd, guideStart, arrowDown);
    }
    // Reached only via break, when id holds the first missing id in lookup order. For example, if
    // barrier is present but the edit text is absent, the message names
    // custom_text_input_edit_text and later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a rich text input layout. It uses the same field scaffolding and ids as
 * CustomTextInputBinding (label, hint, instructions, settings, frame, edit text, barrier and
 * guidelines) and adds a rich edit text, a formatting toolbar and a progress indicator. Only bind
 * is provided; it takes an already inflated root and resolves twelve children in alphabetical
 * order of their id names. The root is kept as a plain View, so bind performs no cast on it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.richtext.ACSimpleRichTextToolbar;
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class RichTextInputBinding implements ViewBinding {
  /**
   * Plain View, so any root type is accepted and getRoot returns it as given.
   */
  private final View rootView;

  public final Barrier barrier;

  /**
   * Found under custom_text_input_edit_text like the CustomTextInputBinding field, but typed as
   * TextInputEditText, so a layout placing a plain TextView there fails the cast.
   */
  public final TextInputEditText editText;

  public final LinearLayout frame;

  public final TextView hint;

  public final TextView instructions;

  public final ACTextView label;

  public final TextView settings;

  /**
   * Separate from editText; both are required, so the layout must contain both views.
   */
  public final ACRichEditText richEditText;

  public final Guideline guideEnd;

  public final Guideline guideStart;

  public final ProgressBar progressIndicator;

  public final ACSimpleRichTextToolbar toolbar;

  private RichTextInputBinding(View rootView, Barrier barrier,
      TextInputEditText editText, LinearLayout frame, TextView hint,
      TextView instructions, ACTextView label, TextView settings,
      ACRichEditText richEditText, Guideline guideEnd,
      Guideline guideStart, ProgressBar progressIndicator,
      ACSimpleRichTextToolbar toolbar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.editText = editText;
    this.frame = frame;
    this.hint = hint;
    this.instructions = instructions;
    this.label = label;
    this.settings = settings;
    this.richEditText = richEditText;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.progressIndicator = progressIndicator;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A root of any type passes, but a child with the right id and wrong class still throws
   * ClassCastException at its cast.
   */
  public static RichTextInputBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.custom_text_input_edit_text;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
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

      // There is no container alias between label and settings here, unlike
      // CustomTextInputBinding, since the root is never cast.
      id = R.id.custom_text_input_settings;
      TextView settings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.form2_text_input_rich_edit_text_layout;
      ACRichEditText richEditText = (ACRichEditText) ViewBindings.findChildViewById(rootView, id);
      if (richEditText == null) {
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

      id = R.id.progress_loading_indicator;
      ProgressBar progressIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.text_input_rich_text_toolbar;
      ACSimpleRichTextToolbar toolbar = (ACSimpleRichTextToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed uncast; all twelve children were found by this point.
      return new RichTextInputBinding(rootView, barrier, editText, frame, hint,
          instructions, label, settings, richEditText, guideEnd, guideStart, progressIndicator,
          toolbar);
    }
    // id is the first missing one; for example, with only the toolbar absent, the message names
    // text_input_rich_text_toolbar after eleven successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

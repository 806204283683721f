/*
 * Binds a drawing input layout whose views are inflated straight into a parent the caller
 * supplies, and that parent then serves as the binding's root. It exposes a frame, instructions,
 * label and settings texts, clear and edit buttons, the drawing image, and start and end
 * guidelines. bind finds all of them through nine id lookups in a fixed order. getRoot returns
 * that parent, not a view the layout itself created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for the layout/ui_form2_drawing_input.xml layout file.
 */
public final class Form2DrawingInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ACTextView label;

  @NonNull
  public final TextView settings;

  @NonNull
  public final FloatingActionButton clearButton;

  @NonNull
  public final FloatingActionButton editButton;

  @NonNull
  public final ImageView drawingImage;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  private Form2DrawingInputBinding(@NonNull View rootView, @NonNull LinearLayout frame,
      @NonNull TextView instructions, @NonNull ACTextView label, @NonNull TextView settings,
      @NonNull FloatingActionButton clearButton, @NonNull FloatingActionButton editButton,
      @NonNull ImageView drawingImage, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.frame = frame;
    this.instructions = instructions;
    this.label = label;
    this.settings = settings;
    this.clearButton = clearButton;
    this.editButton = editButton;
    this.drawingImage = drawingImage;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other inflate methods, this one takes no attach flag: the layout is always added to
   * parent.
   */
  @NonNull
  public static Form2DrawingInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent fails at once with a
    // NullPointerException naming "parent" instead of inflating a detached view.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent. Its
    // return value is not needed because bind is given parent directly.
    inflater.inflate(R.layout.ui_form2_drawing_input, parent);
    // bind receives parent, so parent is the view stored and returned by getRoot.
    return bind(parent);
  }

  @NonNull
  public static Form2DrawingInputBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Fields are resolved in declaration order. For example, if the frame and label exist but the
    // instructions view does not, the exception names custom_text_input_instructions and the label
    // is never looked up.
    missingId: {
      id = R.id.custom_text_input_frame;
      LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.custom_text_input_instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.custom_text_input_label;
      ACTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.custom_text_input_settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.form2_drawing_clear_btn;
      FloatingActionButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.form2_drawing_edit_btn;
      FloatingActionButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.form2_drawing_image;
      ImageView drawingImage = ViewBindings.findChildViewById(rootView, id);
      if (drawingImage == null) {
        break missingId;
      }

      // Guidelines are looked up like any other child, so a layout that lacks either guideline
      // fails binding.
      id = R.id.guideline_end;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The root passes through uncast as a View, so any parent type is accepted.
      return new Form2DrawingInputBinding(rootView, frame, instructions, label, settings,
          clearButton, editButton, drawingImage, endGuideline, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

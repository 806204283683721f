/*
 * Collects typed references to the views of a picture-preview form field: the preview and input
 * frames, their text views, the clear and edit floating action buttons, the image view, the
 * preview message and two guidelines. No inflate method is provided, so the only way in is bind on
 * a view tree inflated elsewhere. bind checks eleven IDs in order and constructs the binding only
 * when all of them resolve. Otherwise it throws a NullPointerException naming the first missing
 * ID. The root is held as a plain View, so the binding places no type constraint on the layout's
 * top element.
 */
package app.binding;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormPicturePreviewBinding implements ViewBinding {

/**
 * Typed as View rather than a layout class, so getRoot returns whatever root was passed to bind,
 * with no cast applied.
 */
@NonNull
private final android.view.View rootView;

@SuppressWarnings("unused")
@NonNull
public final android.widget.LinearLayout previewTextFrame;

@SuppressWarnings("unused")
@NonNull
public final android.widget.LinearLayout textInputFrame;

@SuppressWarnings("unused")
@NonNull
public final android.widget.TextView textInputInstructions;

@SuppressWarnings("unused")
@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView textInputLabel;

@SuppressWarnings("unused")
@NonNull
public final android.widget.TextView textInputSettings;

@SuppressWarnings("unused")
@NonNull
public final com.google.android.material.floatingactionbutton.FloatingActionButton pictureClearButton;

@SuppressWarnings("unused")
@NonNull
public final com.google.android.material.floatingactionbutton.FloatingActionButton pictureEditButton;

@SuppressWarnings("unused")
@NonNull
public final android.widget.ImageView pictureImage;

@SuppressWarnings("unused")
@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView picturePreviewTextMessage;

@SuppressWarnings("unused")
@NonNull
public final androidx.constraintlayout.widget.Guideline guidelineEnd;

@SuppressWarnings("unused")
@NonNull
public final androidx.constraintlayout.widget.Guideline guidelineStart;

private FormPicturePreviewBinding(@NonNull android.view.View rootView,
        @NonNull android.widget.LinearLayout previewTextFrame,
        @NonNull android.widget.LinearLayout textInputFrame,
        @NonNull android.widget.TextView textInputInstructions,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView textInputLabel,
        @NonNull android.widget.TextView textInputSettings,
        @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton pictureClearButton,
        @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton pictureEditButton,
        @NonNull android.widget.ImageView pictureImage,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView picturePreviewTextMessage,
        @NonNull androidx.constraintlayout.widget.Guideline guidelineEnd,
        @NonNull androidx.constraintlayout.widget.Guideline guidelineStart) {
    this.rootView = rootView;
    this.previewTextFrame = previewTextFrame;
    this.textInputFrame = textInputFrame;
    this.textInputInstructions = textInputInstructions;
    this.textInputLabel = textInputLabel;
    this.textInputSettings = textInputSettings;
    this.pictureClearButton = pictureClearButton;
    this.pictureEditButton = pictureEditButton;
    this.pictureImage = pictureImage;
    this.picturePreviewTextMessage = picturePreviewTextMessage;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
}

@Override
@NonNull
public android.view.View getRoot() {
    return rootView;
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.FormPicturePreviewBinding bind(@NonNull android.view.View rootView) {

    @IdRes int id;

    // Lookups run in field order, starting with the preview and input frames and ending with the
    // two guidelines. A failed lookup breaks out of the block with id holding the ID that failed,
    // so only the earliest missing view in this sequence is reported.
    missingId: {

        id = R.id.custom_preview_text_frame;
        android.widget.LinearLayout previewTextFrame = ViewBindings.findChildViewById(rootView, id);
        if (previewTextFrame == null) {
            break missingId;
        }

        id = R.id.custom_text_input_frame;
        android.widget.LinearLayout textInputFrame = ViewBindings.findChildViewById(rootView, id);
        if (textInputFrame == null) {
            break missingId;
        }

        id = R.id.custom_text_input_instructions;
        android.widget.TextView textInputInstructions = ViewBindings.findChildViewById(rootView, id);
        if (textInputInstructions == null) {
            break missingId;
        }

        id = R.id.custom_text_input_label;
        com.draderen.careworkerapp.views.widgets.text.ACTextView textInputLabel = ViewBindings.findChildViewById(rootView, id);
        if (textInputLabel == null) {
            break missingId;
        }

        id = R.id.custom_text_input_settings;
        android.widget.TextView textInputSettings = ViewBindings.findChildViewById(rootView, id);
        if (textInputSettings == null) {
            break missingId;
        }

        // Both floating action buttons are looked up as Material FloatingActionButton, so the
        // layout must declare views of that type under these IDs.
        id = R.id.form2_picture_clear_btn;
        com.google.android.material.floatingactionbutton.FloatingActionButton pictureClearButton = ViewBindings.findChildViewById(rootView, id);
        if (pictureClearButton == null) {
            break missingId;
        }

        id = R.id.form2_picture_edit_btn;
        com.google.android.material.floatingactionbutton.FloatingActionButton pictureEditButton = ViewBindings.findChildViewById(rootView, id);
        if (pictureEditButton == null) {
            break missingId;
        }

        id = R.id.form2_picture_image;
        android.widget.ImageView pictureImage = ViewBindings.findChildViewById(rootView, id);
        if (pictureImage == null) {
            break missingId;
        }

        id = R.id.form2_picture_preview_text_message;
        com.draderen.careworkerapp.views.widgets.text.ACTextView picturePreviewTextMessage = ViewBindings.findChildViewById(rootView, id);
        if (picturePreviewTextMessage == null) {
            break missingId;
        }

        // Guidelines are ConstraintLayout helper views, yet they are required here just like the
        // visible views. A layout without them fails to bind.
        id = R.id.guideline_end;
        androidx.constraintlayout.widget.Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
        if (guidelineEnd == null) {
            break missingId;
        }

        id = R.id.guideline_start;
        androidx.constraintlayout.widget.Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
        if (guidelineStart == null) {
            break missingId;
        }

        // Reached only when all eleven lookups returned non-null views. The root is stored exactly
        // as received.
        return new FormPicturePreviewBinding(rootView, previewTextFrame, textInputFrame,
            textInputInstructions, textInputLabel, textInputSettings, pictureClearButton,
            pictureEditButton, pictureImage, picturePreviewTextMessage, guidelineEnd,
            guidelineStart);
    }
    // The ID left in id by the failed lookup is turned into its package:type/entry resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

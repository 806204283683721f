/*
 * Binds a rich text editor layout: a ConstraintLayout root, an ACRichEditText, a LinearLayout
 * container and an ACSimpleRichTextToolbar. bind resolves the edit text, then the container, then
 * the toolbar. It returns a binding only when all three are found and otherwise throws with the
 * name of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.richtext.ACSimpleRichTextToolbar;
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText;

/**
 * A view binding class for a rich text message editor layout with its toolbar.
 */
public final class ProgressNoteEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACRichEditText messageEditText;

  @NonNull
  public final LinearLayout messageEditTextContainer;

  @NonNull
  public final ACSimpleRichTextToolbar toolbar;

  private ProgressNoteEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACRichEditText messageEditText, @NonNull LinearLayout messageEditTextContainer,
      @NonNull ACSimpleRichTextToolbar toolbar) {
    this.rootView = rootView;
    this.messageEditText = messageEditText;
    this.messageEditTextContainer = messageEditTextContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressNoteEditorBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups search by id anywhere under the root, so what matters is whether each id exists, not
    // where it sits. If the container and toolbar exist but the edit text does not, the exception
    // names message_edit_text because it is checked first.
    missingId: {
      id = R.id.message_edit_text;
      ACRichEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.message_edit_text_container;
      LinearLayout messageEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageEditTextContainer == null) {
        break missingId;
      }

      id = R.id.progress_note_rich_text_toolbar;
      ACSimpleRichTextToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new ProgressNoteEditorBinding((ConstraintLayout) rootView, messageEditText,
          messageEditTextContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the panel's ten child views to final fields, so callers reach them without looking them up
 * again. bind checks each id in turn inside the labelled block missingId. The first view not found
 * breaks out of the block, and the id variable still holds that view's id for the thrown
 * exception. Every field is set only through the private constructor, so a binding holds all ten
 * views or is never made. This class has no inflate, so it only wraps a view that is already
 * inflated.
 */
package app.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.draderen.careworkerapp.R;
import com.draderen.feature_messaging.ui.common.MessageStatusView;

/**
 * Views of the message_info_panel layout: the message whose delivery the message info screen
 * shows, included in detail_screen as includedPanel.
 */
public final class CurrentUserCardKt implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final LinearLayout layoutChatContainer;

  @NonNull
  public final LinearLayout layoutAttachmentContainer;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textAttachedTo;

  @NonNull
  public final TextView textFileInfo;

  @NonNull
  public final TextView textTimestamp;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final MessageStatusView messageStatusView;

  /**
   * Private, so bind is the only way to create a binding, and it does so only after every lookup
   * has succeeded.
   */
  private CurrentUserCardKt(@NonNull ConstraintLayout rootView, @NonNull TextView textMessage, @NonNull LinearLayout layoutChatContainer, @NonNull LinearLayout layoutAttachmentContainer, @NonNull ImageView imageThumbnail, @NonNull TextView textFileName, @NonNull TextView textAttachedTo, @NonNull TextView textFileInfo, @NonNull TextView textTimestamp, @NonNull TextView textDate, @NonNull MessageStatusView messageStatusView) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.layoutChatContainer = layoutChatContainer;
    this.layoutAttachmentContainer = layoutAttachmentContainer;
    this.imageThumbnail = imageThumbnail;
    this.textFileName = textFileName;
    this.textAttachedTo = textAttachedTo;
    this.textFileInfo = textFileInfo;
    this.textTimestamp = textTimestamp;
    this.textDate = textDate;
    this.messageStatusView = messageStatusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentUserCardKt bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent only the first one is
      // reported.
      id = R.id.panelTextMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.panelChatContainer;
      LinearLayout layoutChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatContainer == null) {
        break missingId;
      }

      id = R.id.panelAttachmentContainer;
      LinearLayout layoutAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.panelImageThumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.panelTextFileName;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.panelTextAttachedTo;
      TextView textAttachedTo = ViewBindings.findChildViewById(rootView, id);
      if (textAttachedTo == null) {
        break missingId;
      }

      id = R.id.panelTextFileInfo;
      TextView textFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (textFileInfo == null) {
        break missingId;
      }

      id = R.id.panelTextTimestamp;
      TextView textTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (textTimestamp == null) {
        break missingId;
      }

      id = R.id.panelTextDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // findChildViewById returns an unchecked generic type. A view with this id that is not a
      // MessageStatusView therefore fails with a ClassCastException, not with the missing-view
      // exception.
      id = R.id.panelMessageStatusView;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
        break missingId;
      }

      // The cast requires the panel's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new CurrentUserCardKt((ConstraintLayout) rootView, textMessage, layoutChatContainer, layoutAttachmentContainer, imageThumbnail, textFileName, textAttachedTo, textFileInfo, textTimestamp, textDate, messageStatusView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example ending in
    // id/panelTextDate. The message then names the view by its layout name instead of by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so a layout without one of these ids fails
    // when bind is called, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the message bubble layout. bind takes a ConstraintLayout root, finds each required
 * descendant by id in a fixed order, and returns a holder whose public fields give direct access
 * to those views; inflate creates the layout first and then defers to bind. The first id with no
 * matching descendant aborts binding with a NullPointerException that names it. Many ids here are
 * shared with ConversationItemBinding, but each lookup stays inside its own root. Several fields
 * are filled from ids whose names differ from the field names.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.feature_messaging.ui.common.MessageStatusView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MessageBubbleBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final CardView outgoingCard;

    @androidx.annotation.NonNull
    public final CardView incomingCard;

    @androidx.annotation.NonNull
    public final TextView timeText;

    /**
     * Declared as AppCompatImageView, a narrower type than the plain ImageView fields. A framework
     * ImageView under ViewIds.statusIcon would fail the implicit cast in bind.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView statusIcon;

    @androidx.annotation.NonNull
    public final ImageView attachmentImage;

    @androidx.annotation.NonNull
    public final ImageView thumbnailImage;

    /**
     * Filled from ViewIds.bodyLayout, the same id ConversationItemBinding stores in its bodyLayout
     * field.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout bubbleLayout;

    @androidx.annotation.NonNull
    public final LinearLayout replyLayout;

    @androidx.annotation.NonNull
    public final LinearLayout quoteLayout;

    /**
     * Filled from ViewIds.reactionsLayout, an id that the conversation row layout is not required
     * to have.
     */
    @androidx.annotation.NonNull
    public final LinearLayout reactionsLayout;

    @androidx.annotation.NonNull
    public final TextView senderName;

    @androidx.annotation.NonNull
    public final TextView bodyText;

    @androidx.annotation.NonNull
    public final TextView editedText;

    @androidx.annotation.NonNull
    public final TextView dateText;

    @androidx.annotation.NonNull
    public final TextView replyText;

    @androidx.annotation.NonNull
    public final TextView quoteText;

    /**
     * Filled from ViewIds.footerText.
     */
    @androidx.annotation.NonNull
    public final TextView reactionText;

    /**
     * Filled from ViewIds.separator and typed as a plain View, so a view of any class under that
     * id is accepted.
     */
    @androidx.annotation.NonNull
    public final View spacer;

    @androidx.annotation.NonNull
    public final MessageStatusView messageStatus;

    private MessageBubbleBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull CardView outgoingCard,
            @androidx.annotation.NonNull CardView incomingCard, @androidx.annotation.NonNull TextView timeText,
            @androidx.annotation.NonNull AppCompatImageView statusIcon, @androidx.annotation.NonNull ImageView attachmentImage,
            @androidx.annotation.NonNull ImageView thumbnailImage,
            @androidx.annotation.NonNull ConstraintLayout bubbleLayout, @androidx.annotation.NonNull LinearLayout replyLayout,
            @androidx.annotation.NonNull LinearLayout quoteLayout, @androidx.annotation.NonNull LinearLayout reactionsLayout,
            @androidx.annotation.NonNull TextView senderName, @androidx.annotation.NonNull TextView bodyText,
            @androidx.annotation.NonNull TextView editedText, @androidx.annotation.NonNull TextView dateText,
            @androidx.annotation.NonNull TextView replyText, @androidx.annotation.NonNull TextView quoteText,
            @androidx.annotation.NonNull TextView reactionText, @androidx.annotation.NonNull View spacer,
            @androidx.annotation.NonNull MessageStatusView messageStatus) {
        this.root = root;
        this.outgoingCard = outgoingCard;
        this.incomingCard = incomingCard;
        this.timeText = timeText;
        this.statusIcon = statusIcon;
        this.attachmentImage = attachmentImage;
        this.thumbnailImage = thumbnailImage;
        this.bubbleLayout = bubbleLayout;
        this.replyLayout = replyLayout;
        this.quoteLayout = quoteLayout;
        this.reactionsLayout = reactionsLayout;
        this.senderName = senderName;
        this.bodyText = bodyText;
        this.editedText = editedText;
        this.dateText = dateText;
        this.replyText = replyText;
        this.quoteText = quoteText;
        this.reactionText = reactionText;
        this.spacer = spacer;
        this.messageStatus = messageStatus;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static MessageBubbleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The new view is not attached by the inflater. If attachToParent is true, it is added to
        // the parent afterwards, which assumes that parent is not null.
        View root = inflater.inflate(LayoutIds.messageBubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static MessageBubbleBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The labeled block lets any lookup jump straight to the error path. Because id is
        // assigned before each search, it names the first missing view when control reaches the
        // code below.
        missingId: {
        id = ViewIds.primaryCard;
        CardView outgoingCard = ViewBindings.findChildViewById(rootView, id);
        if (outgoingCard == null) {
            break missingId;
        }

        id = ViewIds.secondaryCard;
        CardView incomingCard = ViewBindings.findChildViewById(rootView, id);
        if (incomingCard == null) {
            break missingId;
        }

        // Uses ViewIds.bubbleTimeText, not ViewIds.conversationTime, which the conversation row
        // uses for its time text.
        id = ViewIds.bubbleTimeText;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            break missingId;
        }

        id = ViewIds.statusIcon;
        AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
            break missingId;
        }

        id = ViewIds.attachmentImage;
        ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
        if (attachmentImage == null) {
            break missingId;
        }

        id = ViewIds.thumbnailImage;
        ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
        if (thumbnailImage == null) {
            break missingId;
        }

        id = ViewIds.bodyLayout;
        ConstraintLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
        if (bubbleLayout == null) {
            break missingId;
        }

        id = ViewIds.replyLayout;
        LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
        if (replyLayout == null) {
            break missingId;
        }

        id = ViewIds.quoteLayout;
        LinearLayout quoteLayout = ViewBindings.findChildViewById(rootView, id);
        if (quoteLayout == null) {
            break missingId;
        }

        id = ViewIds.reactionsLayout;
        LinearLayout reactionsLayout = ViewBindings.findChildViewById(rootView, id);
        if (reactionsLayout == null) {
            break missingId;
        }

        id = ViewIds.senderName;
        TextView senderName = ViewBindings.findChildViewById(rootView, id);
        if (senderName == null) {
            break missingId;
        }

        id = ViewIds.bodyText;
        TextView bodyText = ViewBindings.findChildViewById(rootView, id);
        if (bodyText == null) {
            break missingId;
        }

        id = ViewIds.editedText;
        TextView editedText = ViewBindings.findChildViewById(rootView, id);
        if (editedText == null) {
            break missingId;
        }

        // dateText is filled from the statusText id, and two lookups later quoteText is filled
        // from the dateText id. Changing either id or field needs the matching change here.
        id = ViewIds.statusText;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
        }

        id = ViewIds.replyText;
        TextView replyText = ViewBindings.findChildViewById(rootView, id);
        if (replyText == null) {
            break missingId;
        }

        id = ViewIds.dateText;
        TextView quoteText = ViewBindings.findChildViewById(rootView, id);
        if (quoteText == null) {
            break missingId;
        }

        id = ViewIds.footerText;
        TextView reactionText = ViewBindings.findChildViewById(rootView, id);
        if (reactionText == null) {
            break missingId;
        }

        id = ViewIds.separator;
        View spacer = ViewBindings.findChildViewById(rootView, id);
        if (spacer == null) {
            break missingId;
        }

        // This is the last lookup. A layout that lacks only this view still fails after every
        // earlier view was found, and those views are dropped.
        id = ViewIds.messageStatus;
        MessageStatusView messageStatus = ViewBindings.findChildViewById(rootView, id);
        if (messageStatus == null) {
            break missingId;
        }

        // The root is cast after every lookup has succeeded; a root that is not a ConstraintLayout
        // surfaces as a ClassCastException here.
        return new MessageBubbleBinding((ConstraintLayout) rootView, outgoingCard, incomingCard, timeText, statusIcon, attachmentImage, thumbnailImage, bubbleLayout, replyLayout, quoteLayout, reactionsLayout, senderName, bodyText, editedText, dateText, replyText, quoteText, reactionText, spacer, messageStatus);

        }

        // Builds the message from the resource name of the id held at the break, so the first
        // missing view in lookup order is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the conversation row layout: it takes a ConstraintLayout root, either newly inflated or
 * passed in, resolves every required descendant by id in a fixed order, and keeps them in an
 * immutable holder. Two descendants are bound as nested layouts, the typing indicator through
 * ShimmerPlaceholderBinding.bind and the pinned indicator through PinnedIndicatorBinding.bind, so
 * their own checks run inside this bind. The first absent id ends the search with a
 * NullPointerException that names it. Several fields are filled from ids whose names differ from
 * the field names, so the id used in bind, not the field name, tells which view a field holds.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.feature_messaging.ui.common.AvatarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ConversationItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final CardView avatarCard;

    @androidx.annotation.NonNull
    public final CardView badgeCard;

    @androidx.annotation.NonNull
    public final AvatarView avatar;

    /**
     * Filled from ViewIds.attachmentImage, an id that MessageBubbleBinding also uses. Each bind
     * searches only under its own root, so reusing the id across layouts does not mix their views.
     */
    @androidx.annotation.NonNull
    public final ImageView onlineIcon;

    /**
     * Filled from ViewIds.thumbnailImage.
     */
    @androidx.annotation.NonNull
    public final ImageView muteIcon;

    /**
     * Filled from ViewIds.bodyLayout, while infoLayout and actionLayout below come from
     * ViewIds.replyLayout and ViewIds.quoteLayout.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout bodyLayout;

    @androidx.annotation.NonNull
    public final LinearLayout infoLayout;

    @androidx.annotation.NonNull
    public final LinearLayout actionLayout;

    /**
     * This is a nested binding, not a view. Its root is the view found under
     * ViewIds.typingIndicator, and the shimmer layout and placeholder are reached through this
     * object.
     */
    @androidx.annotation.NonNull
    public final ShimmerPlaceholderBinding typingIndicator;

    /**
     * A nested binding built from the view under ViewIds.pinnedIndicator; what it exposes is
     * defined by PinnedIndicatorBinding.
     */
    @androidx.annotation.NonNull
    public final PinnedIndicatorBinding pinnedIndicator;

    @androidx.annotation.NonNull
    public final TextView nameText;

    @androidx.annotation.NonNull
    public final TextView previewText;

    @androidx.annotation.NonNull
    public final TextView timeText;

    /**
     * Filled from ViewIds.editedText; previewText above comes from ViewIds.bodyText.
     */
    @androidx.annotation.NonNull
    public final TextView unreadText;

    @androidx.annotation.NonNull
    public final TextView countText;

    @androidx.annotation.NonNull
    public final TextView statusText;

    /**
     * Filled from ViewIds.replyText, and mentionText below comes from ViewIds.footerText.
     */
    @androidx.annotation.NonNull
    public final TextView subtitleText;

    @androidx.annotation.NonNull
    public final TextView dateText;

    @androidx.annotation.NonNull
    public final TextView mentionText;

    /**
     * Declared as a plain View, so a view of any class under ViewIds.separator satisfies the
     * lookup.
     */
    @androidx.annotation.NonNull
    public final View separator;

    private ConversationItemBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull CardView avatarCard,
            @androidx.annotation.NonNull CardView badgeCard, @androidx.annotation.NonNull AvatarView avatar,
            @androidx.annotation.NonNull ImageView onlineIcon, @androidx.annotation.NonNull ImageView muteIcon,
            @androidx.annotation.NonNull ConstraintLayout bodyLayout,
            @androidx.annotation.NonNull LinearLayout infoLayout, @androidx.annotation.NonNull LinearLayout actionLayout,
            @androidx.annotation.NonNull ShimmerPlaceholderBinding typingIndicator,
            @androidx.annotation.NonNull PinnedIndicatorBinding pinnedIndicator, @androidx.annotation.NonNull TextView nameText,
            @androidx.annotation.NonNull TextView previewText, @androidx.annotation.NonNull TextView timeText,
            @androidx.annotation.NonNull TextView unreadText, @androidx.annotation.NonNull TextView countText,
            @androidx.annotation.NonNull TextView statusText, @androidx.annotation.NonNull TextView subtitleText,
            @androidx.annotation.NonNull TextView dateText, @androidx.annotation.NonNull TextView mentionText,
            @androidx.annotation.NonNull View separator) {
        this.root = root;
        this.avatarCard = avatarCard;
        this.badgeCard = badgeCard;
        this.avatar = avatar;
        this.onlineIcon = onlineIcon;
        this.muteIcon = muteIcon;
        this.bodyLayout = bodyLayout;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
        this.typingIndicator = typingIndicator;
        this.pinnedIndicator = pinnedIndicator;
        this.nameText = nameText;
        this.previewText = previewText;
        this.timeText = timeText;
        this.unreadText = unreadText;
        this.countText = countText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.mentionText = mentionText;
        this.separator = separator;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ConversationItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here defers attachment to the addView call below, which is the only attach
        // step. The parent is used only to build layout parameters, so calling with attachToParent
        // true and a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.conversationItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ConversationItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // A break leaves this labeled block with id still set to the lookup that failed. The code
        // after the block relies on that to name the missing view, so every lookup must assign id
        // before it searches.
        missingId: {
        id = ViewIds.primaryCard;
        CardView avatarCard = ViewBindings.findChildViewById(rootView, id);
        if (avatarCard == null) {
            break missingId;
        }

        id = ViewIds.secondaryCard;
        CardView badgeCard = ViewBindings.findChildViewById(rootView, id);
        if (badgeCard == null) {
            break missingId;
        }

        id = ViewIds.conversationAvatar;
        AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
            break missingId;
        }

        id = ViewIds.attachmentImage;
        ImageView onlineIcon = ViewBindings.findChildViewById(rootView, id);
        if (onlineIcon == null) {
            break missingId;
        }

        id = ViewIds.thumbnailImage;
        ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
        if (muteIcon == null) {
            break missingId;
        }

        id = ViewIds.bodyLayout;
        ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
        if (bodyLayout == null) {
            break missingId;
        }

        id = ViewIds.replyLayout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            break missingId;
        }

        id = ViewIds.quoteLayout;
        LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionLayout == null) {
            break missingId;
        }

        id = ViewIds.typingIndicator;
        // Looked up as a plain View because the nested binding checks its type.
        // ShimmerPlaceholderBinding.bind casts it to ShimmerFrameLayout and requires a placeholder
        // child.
        View typingIndicator = ViewBindings.findChildViewById(rootView, id);
        if (typingIndicator == null) {
            break missingId;
        }
        // If this nested bind throws, the exception leaves this method directly and reports the
        // inner placeholder id, not ViewIds.typingIndicator.
        ShimmerPlaceholderBinding binding_typingIndicator = ShimmerPlaceholderBinding.bind(typingIndicator);

        id = ViewIds.pinnedIndicator;
        View pinnedIndicator = ViewBindings.findChildViewById(rootView, id);
        if (pinnedIndicator == null) {
            break missingId;
        }
        // The same nested pattern; any exception thrown by PinnedIndicatorBinding.bind propagates
        // out of this method without being caught.
        PinnedIndicatorBinding binding_pinnedIndicator = PinnedIndicatorBinding.bind(pinnedIndicator);

        id = ViewIds.nameText;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
            break missingId;
        }

        id = ViewIds.bodyText;
        TextView previewText = ViewBindings.findChildViewById(rootView, id);
        if (previewText == null) {
            break missingId;
        }

        id = ViewIds.conversationTime;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            break missingId;
        }

        id = ViewIds.editedText;
        TextView unreadText = ViewBindings.findChildViewById(rootView, id);
        if (unreadText == null) {
            break missingId;
        }

        id = ViewIds.countText;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
            break missingId;
        }

        id = ViewIds.statusText;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            break missingId;
        }

        id = ViewIds.replyText;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        id = ViewIds.dateText;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
        }

        id = ViewIds.footerText;
        TextView mentionText = ViewBindings.findChildViewById(rootView, id);
        if (mentionText == null) {
            break missingId;
        }

        id = ViewIds.separator;
        View separator = ViewBindings.findChildViewById(rootView, id);
        if (separator == null) {
            break missingId;
        }

        // The root cast runs only once all lookups and both nested binds have succeeded, so a
        // non-ConstraintLayout root fails with a ClassCastException after the ids have been
        // checked.
        return new ConversationItemBinding((ConstraintLayout) rootView, avatarCard, badgeCard, avatar, onlineIcon, muteIcon, bodyLayout, infoLayout, actionLayout, binding_typingIndicator, binding_pinnedIndicator, nameText, previewText, timeText, unreadText, countText, statusText, subtitleText, dateText, mentionText, separator);

        }

        // This is reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message; for example, a layout without a separator
        // reports the separator entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds one chat message row in a RecyclerView, with one holder class serving two layouts: the
 * bubble layout for the current user's messages and the conversation item layout for other
 * senders. The caller must call bindCurrentUser or bindOtherUser to match the inflated binding,
 * because each one casts the binding and throws on a mismatch. Both bind methods first fill the
 * content through private setup helpers, chosen by deleted, attachment and bot-loading state. They
 * then apply search highlighting, times, click and long-click listeners, the date header and
 * spacing. A long-click opens showPopUpWindow, and the ActionType picked there is passed back with
 * the message.
 */
package com.draderen.feature_messaging.ui.message

import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.chat.errors.AttachmentUtils
import app.datetime.isWithinMillis
import app.datetime.toRelativeDisplayString
import app.datetime.formatTime
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.resources.ResourceIconIds
import app.resources.ResourceIdsSingle
import app.view.extensions.highlightMatches
import app.view.extensions.shrinkAndFade
import app.view.extensions.hide
import app.view.extensions.makeInvisible
import app.view.extensions.show
import com.draderen.feature_messaging.data.constants.ActionType
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.feature_messaging.data.model.BotLoadingState
import com.draderen.feature_messaging.data.model.Message
import app.layouts.MessageBubbleBinding as ItemMessageCurrentUserBinding
import app.layouts.ConversationItemBinding as ItemMessageOtherUserBinding
import com.draderen.repositories.messaging.model.ChannelType
import com.bumptech.glide.Glide
import java.util.Locale
import pi.PopUpWindowAdapter

/**
 * The binding is kept as the base ViewBinding type and cast on every bind, so a single instance
 * should only ever be bound through the method that matches its layout.
 */
class MessageViewHolder(
    val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Passed unchanged to isWithinMillis on createdAt in showPopUpWindow. While that check is
         * true, the current user's menu offers Delete, and also Edit for non-attachment messages.
         */
        const val MINIMUM_DAYS_TO_EDIT = 30L
    }

    /**
     * Switches the other-user row between typing indicator, streamed partial text and idle. Only
     * the two loading variants touch bodyLayout, so in the idle case the content helpers decide
     * what is visible.
     */
    private fun setBotLoadingState(
        loading: BotLoadingState,
        binding: ItemMessageOtherUserBinding
    ) {
        when (loading) {
            is BotLoadingState.Loading -> {
                binding.typingIndicator.shimmerLayout.show()
                binding.pinnedIndicator.shimmerLayout.hide()
                binding.bodyLayout.hide()
                // A null or empty status hides the count text. For example, a status of "" hides
                // it, while any non-empty status is shown verbatim.
                if (loading.loadingStatus.isNullOrEmpty()) {
                    binding.countText.hide()
                } else {
                    binding.countText.show()
                    binding.countText.text = loading.loadingStatus
                }
            }

            is BotLoadingState.LoadingWithMessage -> {
                // The partial bot reply goes into previewText with the file-card layout hidden, so
                // the row looks like an ordinary text message while the reply is still loading.
                binding.typingIndicator.shimmerLayout.hide()
                binding.pinnedIndicator.shimmerLayout.show()
                binding.countText.hide()
                binding.bodyLayout.show()
                binding.infoLayout.hide()
                binding.previewText.text = loading.message
            }

            else -> {
                // Reached for NotLoading and for any other state. It hides both shimmer indicators
                // and the count text but shows nothing, because content visibility is left to
                // setupOtherAttachmentMessage or setupOtherTextMessage.
                binding.countText.hide()
                binding.typingIndicator.shimmerLayout.hide()
                binding.pinnedIndicator.shimmerLayout.hide()
            }
        }
    }

    /**
     * Fills the current user's file card. The message must carry an attachment with a non-null
     * mimeType and fileSize; any of these being null throws a NullPointerException at the non-null
     * assertions.
     */
    private fun setupCurrentAttachmentMessage(
        context: Context,
        message: Message,
        bubble: ItemMessageCurrentUserBinding
    ) {
        // A deleted attachment is rendered as a deleted text message, so no file card or thumbnail
        // is shown for it.
        if (message.isDeleted()) {
            setupCurrentTextMessage(context, message, bubble)
            return
        }

        bubble.bubbleLayout.hide()
        bubble.quoteLayout.show()
        // Assignment replaces every existing paint flag with underline alone.
        bubble.reactionText.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        val attachment = message.getAttachment()!!
        if (attachment.hasThumbnail()) {
            val thumbnail = attachment.thumbnail!!
            Glide.with(context)
                .load(AttachmentUtils.toImageSource(thumbnail.data))
                .placeholder(DrawableResIds.attachmentPlaceholder)
                .error(DrawableResIds.attachmentPlaceholder)
                .into(bubble.attachmentImage)
        } else {
            // Clearing the image view stops a recycled row from still showing the previous
            // message's thumbnail or finishing its pending load.
            Glide.with(context).clear(bubble.attachmentImage)
        }
        bubble.reactionText.text = attachment.fileName
        // A missing attachedTo passes null as the format argument, which String formatting renders
        // as the text "null".
        bubble.dateText.text = context.getString(
            Strings.attachedTo,
            attachment.attachedTo?.name
        )
        bubble.replyText.text = context.getString(
            Strings.attachmentDetails,
            AttachmentUtils.mimeTypeLabel(attachment.mimeType!!),
            AttachmentUtils.formatFileSize(attachment.fileSize!!, context)
        )
        bubble.bodyText.text = message.message
    }

    /**
     * Shows the plain bubble for the current user's text or deleted messages and hides the file
     * card.
     */
    private fun setupCurrentTextMessage(
        context: Context,
        message: Message,
        bubble: ItemMessageCurrentUserBinding
    ) {
        bubble.bubbleLayout.show()
        bubble.quoteLayout.hide()
        // An edited, non-deleted message gets the localized edited word appended after a space.
        // For example, "Hi" becomes "Hi " plus that word, and the same suffix is then handed to
        // shrinkAndFade.
        if (message.isEdited() && !message.isDeleted()) {
            val editedText = context.getString(Strings.edited)
            bubble.bodyText.text = message.message + " " + editedText
            bubble.bodyText.shrinkAndFade(editedText)
        } else {
            bubble.bodyText.text = message.message
        }
        // A deleted message hides the bubble shown above and the delivery status, and shows
        // replyLayout with the deleted notice in timeText. Because the order matters, the final
        // visibility is decided here.
        if (message.isDeleted()) {
            bubble.timeText.text = context.getString(Strings.messageDeleted)
            bubble.replyLayout.show()
            bubble.bubbleLayout.hide()
            bubble.messageStatus.hide()
        } else {
            bubble.replyLayout.hide()
            bubble.bubbleLayout.show()
            bubble.messageStatus.show()
        }
    }

    /**
     * Mirrors setupCurrentAttachmentMessage for other senders, using item views instead. It has
     * the same non-null requirements on the attachment, its mimeType and its fileSize.
     */
    private fun setupOtherAttachmentMessage(
        context: Context,
        message: Message,
        item: ItemMessageOtherUserBinding
    ) {
        if (message.isDeleted()) {
            setupOtherTextMessage(context, message, item)
            return
        }
        item.bodyLayout.hide()
        item.infoLayout.show()
        item.mentionText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        val attachment = message.getAttachment()!!

        if (attachment.hasThumbnail()) {
            val thumbnail = attachment.thumbnail!!
            Glide.with(context)
                .load(AttachmentUtils.toImageSource(thumbnail.data))
                .placeholder(DrawableResIds.attachmentPlaceholder)
                .error(DrawableResIds.attachmentPlaceholder)
                .into(item.onlineIcon)
        } else {
            Glide.with(context).clear(item.onlineIcon)
        }
        item.mentionText.text = attachment.fileName
        item.statusText.text = context.getString(
            Strings.attachedTo,
            attachment.attachedTo?.name
        )
        item.subtitleText.text = context.getString(
            Strings.attachmentDetails,
            AttachmentUtils.mimeTypeLabel(attachment.mimeType!!),
            AttachmentUtils.formatFileSize(attachment.fileSize!!, context)
        )

        item.previewText.text = message.message
    }

    /**
     * Unlike the current-user variant, a deleted message here replaces previewText itself with the
     * deleted notice, and bodyLayout stays visible.
     */
    private fun setupOtherTextMessage(
        context: Context,
        message: Message,
        item: ItemMessageOtherUserBinding
    ) {
        item.bodyLayout.show()
        item.infoLayout.hide()
        if (message.isEdited() && !message.isDeleted()) {
            val editedText = context.getString(Strings.edited)
            item.previewText.text = message.message + " " + editedText
            item.previewText.shrinkAndFade(editedText)
        } else if (message.isDeleted()) {
            item.previewText.text = context.getString(Strings.messageDeleted)
        } else {
            item.previewText.text = message.message
        }
    }

    /**
     * Builds and shows a menu of actions anchored to the long-pressed row. Which entries appear
     * depends on which layout the binding is, the message's age and attachment state, and the
     * channel type.
     */
    private fun showPopUpWindow(
        context: Context,
        binding: ViewBinding,
        message: Message,
        type: ChannelType,
        isAttachmentEnabled: Boolean,
        onClick: (ActionType) -> Unit,
    ) {
        val window = ListPopupWindow(context)
        window.width = 500

        val arrayList = ArrayList<Triple<String, Int, ActionType>>()
        // Picking an entry reports its ActionType and then dismisses the window, so each opening
        // yields at most one action.
        val adapter = PopUpWindowAdapter(arrayList) { type: ActionType ->
            onClick.invoke(type)
            window.dismiss()
        }
        // When attachments are disabled, an attachment message counts as text here, so it can
        // still get Copy and Edit.
        val isAttachment = message.isAttachment() && isAttachmentEnabled
        // Other senders only ever get Copy, and only for non-attachment messages, so an attachment
        // opens an empty list. No explicit height is set on this path.
        if (binding is ItemMessageOtherUserBinding) {
            window.anchorView = binding.badgeCard
            arrayList.clear()
            if (!isAttachment) {
                arrayList.add(
                    Triple(
                        context.getString(Strings.copy),
                        ResourceIconIds.copyIcon,
                        ActionType.Copy
                    )
                )
            }
            window.setDropDownGravity(Gravity.START)
        } else if (binding is ItemMessageCurrentUserBinding) {
            // For the current user the entries are added in a fixed order: Copy, Edit, Info,
            // Delete. Each entry is included only if its own condition holds.
            window.anchorView = binding.incomingCard
            arrayList.clear()
            if (!isAttachment) {
                arrayList.add(
                    Triple(
                        context.getString(Strings.copy),
                        ResourceIconIds.copyIcon,
                        ActionType.Copy
                    )
                )
            }
            // Edit requires both the isWithinMillis check and a non-attachment message.
            if (message.createdAt.isWithinMillis(MINIMUM_DAYS_TO_EDIT) && !isAttachment) {
                arrayList.add(
                    Triple(
                        context.getString(Strings.edit),
                        ResourceIconIds.editIcon,
                        ActionType.Edit
                    )
                )
            }
            // Info is offered only in group channels, regardless of the message's age.
            if (type == ChannelType.Group) {
                arrayList.add(
                    Triple(
                        context.getString(Strings.info),
                        ResourceIconIds.infoIcon,
                        ActionType.Info
                    )
                )
            }
            // Unlike Edit, Delete ignores attachment state and depends only on the isWithinMillis
            // check.
            if (message.createdAt.isWithinMillis(MINIMUM_DAYS_TO_EDIT)) {
                arrayList.add(
                    Triple(
                        context.getString(Strings.delete),
                        ResourceIconIds.deleteIcon,
                        ActionType.Delete,
                    )
                )
            }
            window.setDropDownGravity(Gravity.CENTER)
            // The height is the dimension multiplied by the entry count, truncated to Int. For
            // example, four entries give four times the dimension, and an empty list gives a
            // height of 0.
            window.height = (context.resources.getDimension(ResourceIdsSingle.singleResId) * arrayList.size).toInt()
        }
        // The popup list never asks for the soft keyboard.
        window.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED)
        window.setAdapter(adapter)
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                ResourceIconIds.popupBackground
            )
        )

        window.show()
    }

    /**
     * Binds a current-user row. The binding must be the bubble layout. Clicks report the message,
     * and popup picks report the message together with the chosen action.
     */
    fun bindCurrentUser(
        context: Context,
        message: Message,
        clickListener: (Message) -> Unit,
        longClickListener: (Message, ActionType) -> Unit,
        hidePadding: Boolean,
        showDate: Boolean,
        highlightEnabled: Boolean,
        highlightText: String?,
        channelType: ChannelType,
        isAttachmentEnabled: Boolean
    ) {

        val bubbleBinding = binding as ItemMessageCurrentUserBinding
        if (message.isAttachment() && isAttachmentEnabled) {
            setupCurrentAttachmentMessage(context, message, bubbleBinding)
        } else {
            setupCurrentTextMessage(context, message, bubbleBinding)
        }
        // Highlighting runs after the setup helper so it applies to the freshly set text: the file
        // name for attachments, otherwise the body. A null highlightText skips it.
        if (highlightEnabled && highlightText != null) {
            if (message.isAttachment() && isAttachmentEnabled) {
                bubbleBinding.reactionText.highlightMatches(highlightText)
            } else {
                bubbleBinding.bodyText.highlightMatches(highlightText)
            }
        }
        // The time shows the deletion time for deleted messages and the creation time otherwise. A
        // null deletedAt() sets null text, which leaves the field empty.
        bubbleBinding.editedText.text = if (message.isDeleted()) {
            message.deletedAt()?.formatTime()
        } else {
            message.createdAt.formatTime()
        }
        // Listeners are explicitly cleared for deleted messages because recycled rows would
        // otherwise keep the listeners from a previously bound message.
        if (!message.isDeleted()) {
            bubbleBinding.root.setOnClickListener { clickListener.invoke(message) }
            if (message.isAttachment() && isAttachmentEnabled) {
                bubbleBinding.quoteLayout.setOnClickListener { clickListener.invoke(message) }
            }
        } else {
            bubbleBinding.root.setOnClickListener(null)
            bubbleBinding.quoteLayout.setOnClickListener(null)
        }

        if (!message.isDeleted()) {
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            val longClickListenerCallback = View.OnLongClickListener {
                showPopUpWindow(
                    context = context,
                    binding = bubbleBinding,
                    message = message,
                    type = channelType,
                    isAttachmentEnabled = isAttachmentEnabled
                ) {
                    longClickListener.invoke(message, it)
                }
                true
            }

            bubbleBinding.bubbleLayout.setOnLongClickListener(longClickListenerCallback)
            bubbleBinding.quoteLayout.setOnLongClickListener(longClickListenerCallback)
        } else {
            bubbleBinding.bubbleLayout.setOnLongClickListener(null)
            bubbleBinding.quoteLayout.setOnLongClickListener(null)
        }

        if (showDate) {
            bubbleBinding.quoteText.show()
            // The relative date string has its first character upper-cased using the device's
            // default locale.
            bubbleBinding.quoteText.text =
                message.createdAt.toRelativeDisplayString().capitalize(Locale.getDefault())
        } else {
            bubbleBinding.quoteText.hide()
        }

        if (hidePadding) {
            bubbleBinding.spacer.hide()
        } else {
            bubbleBinding.spacer.show()
        }

        // A FAILED send hides the time entirely, whatever text it was given above.
        if (message.sendingStatus == DeliveryStatus.FAILED) {
            bubbleBinding.editedText.hide()
        } else {
            bubbleBinding.editedText.show()
        }
        bubbleBinding.messageStatus.updateStatus(message)
    }

    /**
     * Binds an other-sender row. The binding must be the conversation item layout. Callbacks
     * behave the same as in bindCurrentUser.
     */
    fun bindOtherUser(
        context: Context,
        message: Message,
        clickListener: (Message) -> Unit,
        longClickListener: (Message, ActionType) -> Unit,
        hidePadding: Boolean,
        showDate: Boolean,
        highlightEnabled: Boolean,
        highlightText: String?,
        channelType: ChannelType,
        isAttachmentEnabled: Boolean
    ) {

        val itemBinding = binding as ItemMessageOtherUserBinding
        // The sender must be non-null, or the non-null assertion throws before anything is bound.
        itemBinding.avatar.setupAvatarView(message.sender!!)
        val botLoadingState = message.getBotLoadingState()
        setBotLoadingState(botLoadingState, itemBinding)
        // Content helpers run only when the bot is idle. During loading, setBotLoadingState alone
        // controls the body.
        if (botLoadingState == BotLoadingState.NotLoading) {
            if (message.isAttachment() && isAttachmentEnabled) {
                setupOtherAttachmentMessage(context, message, itemBinding)
            } else {
                setupOtherTextMessage(context, message, itemBinding)
            }
        }

        if (highlightEnabled && highlightText != null) {
            if (message.isAttachment() && isAttachmentEnabled) {
                itemBinding.mentionText.highlightMatches(highlightText)
            } else {
                itemBinding.previewText.highlightMatches(highlightText)
            }
        }

        // The time is hidden while any bot-loading state is active, but its text is still
        // refreshed below.
        if (botLoadingState != BotLoadingState.NotLoading) {
            itemBinding.timeText.hide()
        } else {
            itemBinding.timeText.show()
        }

        itemBinding.timeText.text = if (message.isDeleted()) {
            message.deletedAt()?.formatTime()
        } else {
            message.createdAt.formatTime()
        }

        if (!message.isDeleted()) {
            itemBinding.root.setOnClickListener { clickListener.invoke(message) }
            if (message.isAttachment() && isAttachmentEnabled) {
                itemBinding.infoLayout.setOnClickListener { clickListener.invoke(message) }
            }
        } else {
            itemBinding.root.setOnClickListener(null)
            itemBinding.infoLayout.setOnClickListener(null)
        }

        if (!message.isDeleted()) {
            val longClickListenerCallback = View.OnLongClickListener {
                showPopUpWindow(
                    context = context,
                    binding = itemBinding,
                    message = message,
                    type = channelType,
                    isAttachmentEnabled = isAttachmentEnabled
                ) {
                    longClickListener.invoke(message, it)
                }
                true
            }

            itemBinding.bodyLayout.setOnLongClickListener(longClickListenerCallback)
            itemBinding.infoLayout.setOnLongClickListener(longClickListenerCallback)
        } else {
            itemBinding.bodyLayout.setOnLongClickListener(null)
            itemBinding.infoLayout.setOnLongClickListener(null)
        }

        if (showDate) {
            itemBinding.dateText.show()
            itemBinding.dateText.text =
                message.createdAt.toRelativeDisplayString().capitalize(Locale.getDefault())
        } else {
            itemBinding.dateText.hide()
        }

        // When padding is hidden, the avatar uses makeInvisible while the name and separator use
        // hide. The sender name is written only on the path that shows it.
        if (hidePadding) {
            itemBinding.avatar.makeInvisible()
            itemBinding.nameText.hide()
            itemBinding.separator.hide()
        } else {
            itemBinding.avatar.show()
            itemBinding.nameText.show()
            itemBinding.separator.show()
            itemBinding.nameText.text = message.sender?.getName()
        }
    }
}

/*
 * Shows a chat's messages in a RecyclerView, choosing one of two bubble layouts by whether the
 * sender is the current user and passing grouping and search-highlight flags to the holder. Every
 * list goes through submitList, which keeps a mutable copy in messageList. The add, remove and
 * update methods edit that copy and submit it again, so each diff gets a new list instance.
 * addMessageToList inserts at index 0, and binding compares each row with the row after it. The
 * highlighted position is known only after the matching row has been bound.
 */
package com.draderen.feature_messaging.ui.message

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.datetime.isSameDay
import app.layouts.ConversationItemBinding
import app.layouts.MessageBubbleBinding
import com.draderen.feature_messaging.data.constants.ActionType
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.feature_messaging.data.constants.MessageType
import com.draderen.feature_messaging.data.model.Message
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.DelicateCoroutinesApi

/**
 * searchQuery goes to both bubble kinds as highlight text, while messageId marks a row as
 * highlighted only when isSearching is true.
 */
internal class MessageListAdapter constructor(
    private val context: Context,
    private val viewModel: MessageViewModel,
    private val clickListener: (Message) -> Unit = {},
    private val longClickListener: (Message, actionType: ActionType) -> Unit,
    private val searchQuery: String? = "",
    private val messageId: Long?,
    private val isSearching: Boolean = false,
    private val isAttachmentsEnabled: Boolean = false
) :
    ListAdapter<Message, MessageViewHolder>(DIFF_CALLBACK) {

    // Holds the position of the last row bound as highlighted. It stays 0 until such a row is
    // bound and is never reset.
    private var highlightItemPosition: Int = 0
    private var messageList: MutableList<Message> = mutableListOf()


    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Message>() {

            // Uses equals on the whole message, so a changed copy counts as a different item and
            // is removed and inserted rather than rebound in place.
            override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
                return oldItem.createdAt == newItem.createdAt && oldItem == newItem
            }

            // Only sendingStatus is compared, so a same item whose other fields differ is not
            // rebound.
            override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
                return oldItem.sendingStatus == newItem.sendingStatus
            }
        }
    }


    // Only the two ordinals that getItemViewType returns are handled, and any other viewType
    // throws.
    @DelicateCoroutinesApi
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        when (viewType) {
            MessageType.CurrentUser.ordinal -> {
                MessageViewHolder(
                    MessageBubbleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            MessageType.OtherUser.ordinal -> {
                MessageViewHolder(
                    ConversationItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        }


    @DelicateCoroutinesApi
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        var isContinuous = false
        var isLastItem = false
        // Each row is compared with the row after it. With three items, positions 0 and 1 look at
        // 1 and 2, and position 2 has no next row, so it is marked last.
        when (position) {
            in 0..<currentList.size - 1 -> {
                if (currentList[position].createdAt.isSameDay(
                        currentList[position + 1].createdAt
                    )
                ) {
                    isContinuous =
                        isContinuous(getItem(position), currentList[position + 1])
                } else {
                    // The next row falls on another day, so this row ends its day group and
                    // isContinuous stays false.
                    isLastItem = true
                }
            }

            currentList.size - 1 -> {
                isLastItem = true
            }
        }

        // A row is highlighted only while searching, when messageId is non-null and equals this
        // row's messageId.
        val isHighlightedItem =
            when (isSearching) {
                true -> messageId != null && messageId == getItem(position).messageId
                false -> false
            }

        if (isHighlightedItem) {
            highlightItemPosition = position
        }

        when (holder.itemViewType) {
            MessageType.OtherUser.ordinal -> {
                holder.bindOtherUser(
                    context, getItem(position),
                    clickListener, longClickListener, isContinuous,
                    isLastItem, isHighlightedItem,
                    highlightText = searchQuery,
                    channelType = viewModel.channelType,
                    isAttachmentEnabled = isAttachmentsEnabled
                )
            }

            MessageType.CurrentUser.ordinal -> {
                holder.bindCurrentUser(
                    context, getItem(position),
                    clickListener, longClickListener, isContinuous,
                    isLastItem, isHighlightedItem,
                    highlightText = searchQuery,
                    channelType = viewModel.channelType,
                    isAttachmentEnabled = isAttachmentsEnabled
                )
            }
        }
    }


    // If both senders are null, both sides are null and compare equal, so the rows count as
    // continuous.
    private fun isContinuous(first: Message?, second: Message?): Boolean =
        first?.sender?.userId == second?.sender?.userId

    /**
     * Keeps a copy of the list last submitted, on which the changes below build: currentList
     * changes only once its diff is done, so a change that comes sooner (a sent message's
     * confirmation with the answer to it) would build on an older list. A new list instance is
     * what makes submitList diff again.
     */
    override fun submitList(list: List<Message>?) {
        messageList = list.orEmpty().toMutableList()
        super.submitList(list)
    }

    fun addMessageToList(message: Message) {
        messageList.add(0, message)
        submitList(messageList)
    }

    // With [c, b, a], top = true and [z, y] gives [c, b, a, z, y], while top = false and [e, d]
    // gives [e, d, c, b, a].
    fun addMessagesToList(top: Boolean, messages: List<Message>) {
        when (top) {
            true -> {
                messageList.addAll(messageList.size, messages)
            }

            false -> {
                messageList.addAll(0, messages)
            }
        }
        submitList(messageList)
    }

    override fun getItemViewType(position: Int): Int {
        // A null sender yields null, which matches only if viewModel.userId is null as well.
        return if (getItem(position).sender?.userId == viewModel.userId) {
            MessageType.CurrentUser.ordinal
        } else {
            MessageType.OtherUser.ordinal
        }
    }

    fun getPositionOfHighlightedMessage() : Int{
        return highlightItemPosition
    }

    fun isFailedMessage(message: Message): Boolean {
        return (message.sendingStatus == DeliveryStatus.FAILED)
    }

    fun removeFailedMessage(message: Message) {
        // Removes the first equal entry. The list is submitted even when nothing was removed.
        messageList.remove(message)
        submitList(messageList)
    }

    fun updateMessage(message: Message) {
        for (i in 0..<messageList.size) {
            // The first entry whose requestId or messageId equals the given message's is replaced.
            // Nothing is submitted when no entry matches.
            if ((messageList[i].requestId == message.requestId ) ||
                (messageList[i].messageId == message.messageId)) {
                messageList[i] = message
                submitList(messageList)
                break
            }
        }
    }

    fun updateStatus(status: DeliveryStatus) {
        // Walks from index 0 and stops at the first entry already cleared. With undelivered counts
        // [2, 1, 0, 3] and DELIVERED, indices 0 and 1 become 0, the loop returns at index 2, and
        // index 3 keeps 3.
        for (i in 0..<messageList.size) {
            // Here we check if the current status matches the previous status
            when (status) {
                DeliveryStatus.DELIVERED -> {
                    if (messageList[i].undeliveredMessageCount == 0) return // this status was set already
                    else messageList[i] = messageList[i].copy(
                        undeliveredMessageCount = 0
                    )
                }

                DeliveryStatus.READ -> {
                    if (messageList[i].unReadMemberCount == 0)
                        return // this status was set already
                    else {
                        messageList[i] = messageList[i].copy(
                            unReadMemberCount = 0
                        )
                    }
                }

                else -> {}
            }
            // Runs once per index, including for other statuses. Each call replaces messageList
            // with a new copy, and later indices are written into that copy.
            submitList(messageList)
        }
    }
}

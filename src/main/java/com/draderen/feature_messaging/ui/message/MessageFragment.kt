/*
 * Shows one messaging channel's conversation and its compose bar, driven by events that
 * MessageViewModel emits on its state flow. onViewCreated starts collecting that flow and opens
 * the channel, and the setup events then chain in order: ChannelEntered stores the channel and
 * requests settings, ChannelSettingsReceived requests members, and MembersLoaded builds the UI and
 * the RecyclerView adapter, so the adapter stays null until then. Paging, sending, editing,
 * deleting and attachment downloads are requests to the view model, whose results come back as
 * events that handleState applies to the adapter and views. The text in the input box is saved per
 * channelUrl on pause and restored through UnsentMessageRetrieved.
 */
package com.draderen.feature_messaging.ui.message

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.errors.getFileName
import app.chat.errors.openAttachment
import app.chat.errors.toDisplayName
import app.di.messaging.MessagingComponentHolder
import app.layouts.ChatScreenBinding
import app.res.ids.Strings
import com.draderen.core_ui.extensions.applyLargeToolbarInsets
import app.ui.hideKeyboard
import app.ui.util.collectFlowWithLifecycle
import app.view.extensions.delayOnLifeCycle
import app.view.extensions.hide
import app.view.extensions.setVisibleOrHide
import app.view.extensions.show
import com.draderen.core.util.CacheUtil
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.core.util.ToastUtils
import com.draderen.feature_messaging.data.constants.ActionType
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.feature_messaging.data.model.Message
import com.draderen.feature_messaging.ui.common.MessagingBaseFragment
import com.draderen.feature_messaging.ui.dialogs.DeleteActionDialogFragment
import com.draderen.feature_messaging.ui.dialogs.RetryMessageDialogFragment
import com.draderen.repositories.messaging.model.Channel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging2.LoggerProvider

/**
 * Implements View.OnClickListener so the send button, the two paging retry frames and the back
 * button share one onClick.
 */
class MessageFragment : MessagingBaseFragment(), View.OnClickListener {
    private val TAG = "MessageFragment"

    private var _binding: ChatScreenBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * from the !!.
     */
    private val binding: ChatScreenBinding get() = _binding!!

    /**
     * Set from the navigation arguments in onCreate; it keys both the saved draft and the channel
     * that is opened.
     */
    private  lateinit var channelUrl: String

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shared through the activity, and the delegate reads viewModelFactory on first access, so the
     * view model must not be touched before injection in onCreateView.
     */
    private val messageViewModel: MessageViewModel by activityViewModels {
        viewModelFactory
    }

    private val navArguments: MessageFragmentArgs by navArgs()

    private var channel: Channel? = null

    private var searchQuery: String? = null
    private var messageListAdapter: MessageListAdapter? = null
    private var loadingAttachmentDialog: ProgressDialog? = null
    private var searchMessageId: Long? = null
    private var scrollDebounceJob: Job? = null
    private var isEditing: Boolean = false
    private var isSearch: Boolean = false

    /**
     * Read once when the fragment is constructed; a later change to the flag does not affect this
     * instance.
     */
    private val isAttachmentsEnabled: Boolean = FeatureFlag2.SECURE_MESSAGING_ATTACHMENTS.isEnabled()

    private fun addRecyclerViewScrollListener() {
        binding.messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Acts only once scrolling has settled. With reverseLayout the bottom edge holds
                // the newest items, so reaching it asks for newer messages and reaching the top
                // asks for older ones.
                if (!recyclerView.canScrollVertically(1) && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    //bottom of list
                    getNextMessages()
                } else if (!recyclerView.canScrollVertically(-1) && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    //top of list
                    getPreviousMessages()
                }
            }
        })
    }

    /**
     * isEditing is cleared first so the TextWatcher no longer hides the send button for edit mode;
     * clearing the text then hides it anyway because the input is blank.
     */
    private fun closeEditOptions() {
        isEditing = false
        binding.cardView.hide()
        binding.messageInput.setText("")
        binding.root.hideKeyboard()
    }

    private fun dismissAttachmentLoading() {
        loadingAttachmentDialog?.dismiss()
    }

    /**
     * Reuses the compose field for editing: while isEditing is true the TextWatcher keeps
     * sendButton hidden and submitButton saves instead. The submit listener is replaced on each
     * call, so it acts on the message passed in most recently.
     */
    private fun editMessage(message: Message) {
        isEditing = true
        binding.cardView.show()
        binding.messageInput.setText(message.message)

        binding.nameText.setOnClickListener { closeEditOptions() }

        binding.submitButton.setOnClickListener {
            val messageInput = binding.messageInput.text.toString()

            if(messageInput.length > 0) {
                // The comparison ignores case, so changing only letter case, for example "hello"
                // to "Hello", is not saved; empty input is not saved either, and both paths still
                // leave edit mode.
                if(!messageInput.equals(message.message, true)) {
                    // The message object is changed in place before the view model receives it.
                    message.message = messageInput
                    messageViewModel.editMessage(message)

                    channel?.let { messageViewModel.logMessageEdited(it) }
                }
            }

            closeEditOptions()
        }
    }

    /**
     * Any exception from the cache lookup is shown on the attachment error screen and turns into
     * null, so the caller skips the download.
     */
    private fun getFile(fileName: String): File? {
        return try {
            CacheUtil.getCacheFile(activity, fileName)
        } catch (e: Exception) {
            showAttachmentError(e)
            null
        }
    }

    private fun getNextMessages() {
        // Index 0 is the newest loaded message, so its createdAt anchors the request for newer
        // ones; nothing is requested while the adapter is null or empty, or when that message has
        // isLastMessage set.
        messageListAdapter?.currentList?.firstOrNull()?.let {
            if (!it.isLastMessage) {
                messageViewModel.getNextMessages(it.createdAt)
            }
        }
    }

    private fun getPreviousMessages() {
        // The last item is the oldest loaded message and anchors the request for older ones, under
        // the same conditions as getNextMessages.
        messageListAdapter?.currentList?.lastOrNull()?.let {
            if (!it.isLastMessage) {
                messageViewModel.getPreviousMessages(it.createdAt)
            }
        }
    }

    /**
     * Applies one state event to the UI. The branches form three groups: the channel setup chain,
     * message list changes applied to the adapter, and the steps of an attachment download.
     */
    private fun handleState(event: MessagingEvent<out Any>) {
        when (event) {
            MessagingEvent.Initial -> showLoading(true)
            is MessagingEvent.MessagesReturned -> {
                showLoading(false)
                loadMessages(event.data)
                // Called after the list has been submitted; MessageReceived does the same for each
                // incoming message.
                messageViewModel.markAsRead()
            }
            is MessagingEvent.Failed<*> -> {
                showLoading(false)
                handleError(event.data as Throwable)
            }
            is MessagingEvent.ChannelOpenFailed<*> -> {
                // The footer holding the input is hidden, so nothing can be typed into a channel
                // that failed to open.
                Toast.makeText(requireContext(), event.data, Toast.LENGTH_LONG).show()
                showLoading(false)
                binding.footerLayout.hide()
            }
            is MessagingEvent.MessageSendingFailed -> messageListAdapter?.updateMessage(event.data)
            is MessagingEvent.MessageSent -> {
                channel?.let { channel -> messageViewModel.logMessageSent(channel, event.data) }

                messageListAdapter?.updateMessage(event.data)
            }
            is MessagingEvent.MessageResent -> messageListAdapter?.updateMessage(event.data)
            is MessagingEvent.SendingMessage -> {
                // leftPanel is the empty-state view that loadMessages shows for an empty list, so
                // any new message hides it.
                binding.leftPanel.hide()

                messageListAdapter?.addMessageToList(event.data)
                scrollToBottom()
            }
            is MessagingEvent.MessageReceived -> {
                binding.leftPanel.hide()

                messageListAdapter?.addMessageToList(event.data)

                messageViewModel.markAsRead()
                scrollToBottom()
            }
            is MessagingEvent.MembersLoaded -> {
                // otherMember is resolved against the signed-in userId before initUi reads the
                // channel for the title and avatar.
                channel?.otherMember = channel?.otherUser(messageViewModel.userId)
                // The load's first state (Reset) comes before initUi's draft, which it would replace.
                messageViewModel.loadMembers()
                initUi()
            }
            is MessagingEvent.ChannelEntered -> {
                channel = event.data

                // The channel type is stored on the view model, and the channel id feeds the
                // settings request whose result arrives as ChannelSettingsReceived.
                messageViewModel.channelType = channel!!.getChannelType()
                messageViewModel.getChannelSettings(channel!!.getChannelId())
            }
            is MessagingEvent.ChannelSettingsReceived -> {
                // Settings attach to the stored channel and then members are requested; with no
                // stored channel the event is ignored and the setup chain stops there.
                channel?.let { channel ->
                    channel.settings = event.data
                    messageViewModel.getChannelMembers(channel.getChannelId())
                }
            }
            is MessagingEvent.ChannelUpdated -> {
                //no action
            }
            // An archived conversation takes no new messages, so the footer goes away.
            is MessagingEvent.ChannelArchived -> binding.footerLayout.hide()
            is MessagingEvent.MessageDelivered -> messageListAdapter?.updateStatus(DeliveryStatus.DELIVERED)
            is MessagingEvent.MessageRead -> messageListAdapter?.updateStatus(DeliveryStatus.READ)
            is MessagingEvent.LoadingMoreMessages -> {
                binding.frameBottom.hide()
                binding.frameTop.hide()
                // isPrevious picks the spinner: loadingBar for older messages, sendingBar for
                // newer ones; both retry frames stay hidden while loading.
                if (event.isPrevious) binding.loadingBar.show() else binding.sendingBar.show()
            }
            is MessagingEvent.MoreMessagesFailed -> {
                // Shows the retry frame on the side that failed; tapping it reaches onClick, which
                // repeats the same kind of request.
                if (event.isPrevious) binding.frameTop.show() else binding.frameBottom.show()
                binding.loadingBar.hide()
                binding.sendingBar.hide()
            }
            is MessagingEvent.MoreMessagesReturned -> {
                binding.frameBottom.hide()
                binding.frameTop.hide()
                binding.loadingBar.hide()
                binding.sendingBar.hide()
                // An empty page adds nothing, but the list still scrolls to the newest message.
                if (event.data.isNotEmpty()) {
                    messageListAdapter?.addMessagesToList(event.isPrevious, event.data)
                }
                scrollToBottom()
            }
            is MessagingEvent.MessageUpdated -> {
                val updatedMessage = event.data
                messageListAdapter?.updateMessage(updatedMessage)
                scrollToBottom()
            }
            is MessagingEvent.UnsentMessageRetrieved -> binding.messageInput.setText(event.data)

            is MessagingEvent.Blocked -> Unit
            MessagingEvent.Reset -> Unit
            is MessagingEvent.ClearUnsentSavedMessages -> Unit
            is MessagingEvent.Closed -> channel?.settings = channel?.settings?.copy(is_closed = false)
            is MessagingEvent.UnsentMessageSaved -> Unit
            is MessagingEvent.Completed -> {
                // Any earlier dialog is dismissed first, so the reference that
                // showAttachmentLoading overwrites is not one still on screen.
                dismissAttachmentLoading()
                showAttachmentLoading()
            }
            is MessagingEvent.OpenAttachment -> {
                dismissAttachmentLoading()
                messageViewModel.setInitialState()

                try {
                    requireContext().openAttachment(event.file)
                } catch (e: ActivityNotFoundException) {
                    dismissAttachmentLoading()
                    messageViewModel.setInitialState()

                    // The name shown on the error screen comes from the file's URI and may be
                    // null, in which case the error screen gets no details.
                    val name = requireContext().getFileName(Uri.fromFile(event.file))?.toDisplayName()

                    showAttachmentError(e, name)
                }
            }
            is MessagingEvent.FailedToOpenAttachment -> {
                dismissAttachmentLoading()
                messageViewModel.setInitialState()
                showAttachmentError(event.exception)
            }
        }
    }

    /**
     * Runs on MembersLoaded, after the channel and its settings are set. It requests the saved
     * draft for channelUrl, which comes back as UnsentMessageRetrieved and fills the input.
     */
    private fun initUi() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        messageViewModel.retrieveUnsentSavedMessage(channelUrl)

        binding.avatar.show()
        setupChannelTitle()
        channel?.let { binding.avatar.setupAvatarView(it) }
        channel?.let { messageViewModel.logConversationViewed(it) }

        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable?) {
                // Send stays hidden for whitespace-only text and during edit mode, where
                // submitButton takes its place.
                if (s.toString().isBlank() || isEditing) binding.sendButton.hide()
                else binding.sendButton.show()
            }
        })

        binding.frameBottom.setOnClickListener(this)
        binding.frameTop.setOnClickListener(this)
        binding.sendButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)

        setUpRecyclerView()

        binding.root.hideKeyboard()
    }

    private fun loadMessages(messages: List<Message>) {
        messageViewModel.messages = messages

        // The empty-state panel is visible exactly when the list is empty.
        binding.leftPanel.setVisibleOrHide(messages.isEmpty())
        messageListAdapter?.submitList(messages)

        // indexOfFirst returns -1 when no loaded message matches searchMessageId, and then no
        // scroll happens; otherwise the scroll to the search hit runs after a 500 ms delay.
        val index = messages.indexOfFirst { it.messageId == searchMessageId }
        if (isSearch && index >= 0) {
            binding.messageList.delayOnLifeCycle(500L, Dispatchers.Main) {
                messageListAdapter?.let {
                    binding.messageList.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Both collectors run only while the view is at least STARTED; the state collector is launched
     * before the one that opens the channel.
     */
    private fun observeStatesAndOpenChannel() {
        viewLifecycleOwner.lifecycleScope.launch {
            messageViewModel.state.collectFlowWithLifecycle(
                viewLifecycleOwner,
                Lifecycle.State.STARTED,
                ::handleState
            )
        }

        // Opening the channel only needs the flow to be collected
        viewLifecycleOwner.lifecycleScope.launch {
            messageViewModel.openChannel(channelUrl).collectFlowWithLifecycle(
                viewLifecycleOwner,
                Lifecycle.State.STARTED
            ) { }
        }
    }

    /**
     * Does nothing until ChannelEntered has stored a channel; openMessageInfo behaves the same
     * way.
     */
    private fun openChannelSettings() {
        channel?.let {
            val action = MessageFragmentDirections.actionMessageFragmentToChannelSettingsFragment(
                it,
                messageViewModel.userId
            )

            findNavController().navigate(action)
        }
    }

    private fun openMessageInfo(message: Message) {
        channel?.let {
            val action = MessageFragmentDirections.actionMessageFragmentToMessageInfoFragment(
                message,
                messageViewModel.userId,
                it
            )

            findNavController().navigate(action)
            messageViewModel.logMessageInfoRequested(it)
        }
    }

    /**
     * Accepting the dialog resends the message, and declining removes the failed message from the
     * list.
     */
    private fun retryFailedMessage(message: Message) {
        val activeFragment = RetryMessageDialogFragment({ resend: Boolean ->
            if (resend) {
                messageViewModel.resendMessage(message)
                channel?.let { channel -> messageViewModel.logMessageRetried(channel, message) }
            } else {
                messageListAdapter?.removeFailedMessage(message)
            }

        })

        activeFragment.show(childFragmentManager, RetryMessageDialogFragment::class.java.simpleName)
    }

    /**
     * Called from onPause, so leaving the screen either stores the draft for channelUrl or, when
     * the input is blank, clears any stored draft.
     */
    private fun saveUnsentMessage() {
        val messageUnsent = binding.messageInput.text.toString()
        val validUnsentMessage = !messageUnsent.isBlank()

        if (validUnsentMessage) {
            messageViewModel.saveUnSentMessageLocally(messageUnsent, channelUrl)
        } else  {
            messageViewModel.clearLocalUnsentMessage(channelUrl)
        }
    }

    /**
     * Each call cancels the pending job, so a burst of events within 400 ms ends in a single
     * scroll to position 0, which reverseLayout places at the bottom as the newest message.
     */
    private fun scrollToBottom() {
        scrollDebounceJob?.cancel()

        binding.messageList.stopScroll()
        scrollDebounceJob = binding.messageList.delayOnLifeCycle(400L, Dispatchers.Main) {
            val layoutManager = (binding.messageList.layoutManager as? LinearLayoutManager)
            layoutManager?.scrollToPositionWithOffset(0, Int.MIN_VALUE)

            lifecycleScope.launch { binding.messageList.scrollToPosition(0) }
        }
    }

    private fun sendMessage() {
        // Only emptiness is checked here; sendButton, the only caller's trigger, is hidden by the
        // TextWatcher for blank input. The stored draft is cleared once the text has been handed
        // to the view model.
        if (binding.messageInput.text!!.isNotEmpty()) {
            val messageToSend = binding.messageInput.text.toString()
            messageViewModel.sendMessage(messageToSend)
            messageViewModel.clearLocalUnsentMessage(channelUrl)

            binding.messageInput.text?.clear()
        }
    }

    private fun setUpRecyclerView() {
        // A click can do two independent things: start an attachment download when the feature
        // flag is on, and offer a retry when the adapter marks the message as failed.
        val onMessageClick = { message: Message ->
            if (message.isAttachment() && isAttachmentsEnabled) {
                // The cached file named after the attachment is the download target, passed
                // together with the attachment id.
                val fileName = message.getAttachment()!!.fileName!!
                getFile(fileName)?.let { file ->
                    val attachmentId = message.getAttachment()?.attachmentId ?: ""
                    messageViewModel.getAttachment(attachmentId, file)
                }
            }

            if (messageListAdapter?.isFailedMessage(message) == true) {
                retryFailedMessage(message)
            }
        }

        val messageActionListener: (Message, ActionType) -> Unit = { message: Message, actionType: ActionType ->
            when(actionType) {
                ActionType.Copy -> {
                    val clip: ClipData = ClipData.newPlainText(
                        message::class.java.simpleName,
                        message.message
                    )

                    ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)?.setPrimaryClip(clip)
                    ToastUtils.showLongToast(requireContext(), getString(Strings.message_copied))

                    channel?.let { channel ->
                        val canSendImage = message.sender?.userId == messageViewModel.userId

                        messageViewModel.logMessageCopied(channel, canSendImage)
                    }
                }
                ActionType.Edit -> editMessage(message)
                ActionType.Delete -> showMessageDeleteConfirmDialog(message)
                ActionType.Info -> openMessageInfo(message)
            }
        }

        messageListAdapter = MessageListAdapter(
            requireContext(),
            messageViewModel,
            onMessageClick,
            messageActionListener,
            searchQuery,
            searchMessageId,
            isSearch,
            isAttachmentsEnabled
        )


        binding.messageList.apply {
            // With no item animator, adapter updates appear without item animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context).also {
                // reverseLayout puts index 0, the newest message, at the bottom edge of the view.
                it.reverseLayout = true
            }

            adapter = messageListAdapter
        }

        addRecyclerViewScrollListener()
    }

    private fun setupChannelTitle() {
        // Without a client, the channel title goes in timeText; with one, the client's name
        // replaces it there and the title moves to statusText.
        binding.timeText.text = channel?.title()

        channel?.client?.let {
            binding.timeText.text = it.getName()
            binding.statusText.text = channel?.title()
            binding.statusText.show()
        }

        // bodyText is shown only when isLayla() returns true; a null channel hides it.
        binding.bodyText.setVisibleOrHide(channel?.isLayla() == true)
    }

    /**
     * Logs the exception, then navigates to the error screen with the exception and the optional
     * details string.
     */
    private fun showAttachmentError(e: Exception, details: String? = null) {
        LoggerProvider.getLogger().error(TAG, e)

        val action = MessageFragmentDirections.actionMessageFragmentToErrorOpeningAttachmentFragment(
            e,
            details
        )

        findNavController().navigate(action)
    }

    private fun showAttachmentLoading() {
        // Indeterminate and not cancelable, so it stays up until dismissAttachmentLoading runs on
        // a later attachment event.
        loadingAttachmentDialog = ProgressDialog.show(context, "", getString(Strings.loading_attachment), true, false)
    }

    private fun showLoading(isLoading: Boolean) {
        binding.loadingBar.setVisibleOrHide(isLoading)
    }

    private fun showMessageDeleteConfirmDialog(message: Message) = DeleteActionDialogFragment {
        messageViewModel.deleteMessage(message)
    }.show(
        childFragmentManager,
        DeleteActionDialogFragment::class.java.simpleName
    )

    companion object {
        // Key for a Channel posted to the previous back stack entry's saved state handle, read in
        // onViewCreated.
        const val KEY_CHANNEL_NAME_UPDATED = "KEY_CHANNEL_NAME_UPDATED"
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.sendButton -> {
                // A closed channel is reopened before the send request is made, and the send goes
                // ahead either way; a missing channel or missing settings counts as open.
                val isClosed = channel?.settings?.is_closed ?: false
                if (isClosed) channel?.let { messageViewModel.reOpenChannel(it.getChannelId()) }
                sendMessage()
            }

            binding.frameTop -> getPreviousMessages()
            binding.frameBottom -> getNextMessages()
            binding.backButton -> openChannelSettings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Search mode is on whenever a searchQuery argument is present; a messageId that does not
        // parse as a Long leaves searchMessageId null.
        channelUrl = navArguments.channelUrl
        navArguments.searchQuery?.let {
            searchQuery = it
            isSearch = true
        }
        navArguments.messageId?.let {
            searchMessageId = it.toLongOrNull()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection happens here, before onViewCreated first touches messageViewModel, whose
        // delegate reads viewModelFactory.
        MessagingComponentHolder.getComponent(requireContext())
            .injectMessage(this)

        _binding = ChatScreenBinding.inflate(inflater, container, false)

        applyLargeToolbarInsets(binding.toolbar, resources.displayMetrics)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // hideKeyboard needs the root view, so it runs before the binding is dropped.
        binding.root.hideKeyboard()
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        saveUnsentMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).supportActionBar?.hide()

        val messagingFlowUUID = navArguments.messagingFlowUuid
        messageViewModel.messagingFlowUuid = messagingFlowUUID

        // A Channel posted under KEY_CHANNEL_NAME_UPDATED replaces the stored channel and
        // refreshes the title in timeText.
        findNavController().previousBackStackEntry?.savedStateHandle
            ?.getLiveData<Channel>(KEY_CHANNEL_NAME_UPDATED)?.observe(
                viewLifecycleOwner
            ) { channel ->
                this@MessageFragment.channel = channel
                binding.timeText.text = this@MessageFragment.channel?.title()
            }

        // Starts the state collection and the channel opening that the rest of the screen depends
        // on.
        observeStatesAndOpenChannel()
    }
}

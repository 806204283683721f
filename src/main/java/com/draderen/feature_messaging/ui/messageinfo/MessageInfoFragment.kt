/*
 * Shows details for one message passed in navigation arguments: its timestamp, delivery status,
 * either its text or an attachment preview, and two lists of members who received and read it.
 * Arguments are read in onCreate. The dependency graph is injected in onCreateView, before the
 * view model is first touched. onViewCreated then sets the user id, fills the panel, attaches both
 * adapters, and starts observing state before asking the view model for members. Each emitted
 * state goes through handleState, which removes the current user, hides empty sections and merges
 * the remaining entries with the channel's members before submitting them.
 */
package com.draderen.feature_messaging.ui.messageinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.errors.AttachmentUtils
import app.datetime.formatTime
import app.di.messaging.MessagingComponentHolder
import app.layouts.DetailScreenBinding
import app.messaging.mapper.mergeUsers
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.ui.hideKeyboard
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.feature_messaging.data.model.Message
import com.draderen.feature_messaging.ui.common.MessagingBaseFragment
import com.draderen.repositories.messaging.model.Channel
import com.bumptech.glide.Glide

internal class MessageInfoFragment : MessagingBaseFragment() {

    /**
     * Set by injectMessageInfo in onCreateView; the viewModels delegate reads it lazily, so the
     * view model must not be accessed before injection.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val messageInfoViewModel: MessageInfoViewModel by viewModels { viewModelFactory }

    private val messageInfoArguments: MessageInfoFragmentArgs by navArgs()

    private var deliveredUsersListAdapter: MessageInfoAdapter? = null
    private var readUsersListAdapter: MessageInfoAdapter? = null

    private lateinit var message: Message

    private lateinit var channel: Channel

    /**
     * Evaluated once when the fragment is constructed, so a flag change only affects new
     * instances.
     */
    private val isAttachmentsEnabled = FeatureFlag2.SECURE_MESSAGING_ATTACHMENTS.isEnabled

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DetailScreenBinding? = null
    private val binding: DetailScreenBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = messageInfoArguments.message
        channel = messageInfoArguments.channel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run here, before anything reads messageInfoViewModel, because its factory
        // comes from this call.
        MessagingComponentHolder.getComponent(requireContext()).injectMessageInfo(this)
        _binding = DetailScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
                // The user id is set before state is observed because handleState filters list
                // entries against getUserId().
                messageInfoViewModel.setUserId(messageInfoArguments.userId)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        initUi()
        setUpRecyclerView()
        // Runs after setUpRecyclerView so both adapters exist when the first state arrives; the
        // safe calls in handleState would otherwise skip submitting.
        observeStatesAndGetMembers()
        binding.root.hideKeyboard()
    }

    private fun handleState(state: MessageInfoState<*>) {
        when (state) {
            is MessageInfoState.MembersReceived -> {
                // The current user is left out of both lists
                val delivered = state.delivered?.filter { it.userId != messageInfoViewModel.getUserId() }
                val read = state.read?.filter { it.userId != messageInfoViewModel.getUserId() }

                // A null list, or one that held only the current user (for example [me] filtering
                // to []), hides this section; nothing re-shows it, so a later non-empty state
                // keeps the header hidden.
                if (delivered.isNullOrEmpty()) {
                    binding.topDivider.hide()
                    binding.titleText.hide()
                    binding.logoImage.hide()
                }

                if (read.isNullOrEmpty()) {
                    binding.bottomDivider.hide()
                    binding.subtitleText.hide()
                    binding.iconImage.hide()
                }

                // mergeUsers combines the filtered entries with channel.members; a null list is
                // submitted as null.
                deliveredUsersListAdapter?.submitList(
                    delivered?.mergeUsers(channel.members)
                )
                readUsersListAdapter?.submitList(
                    read?.mergeUsers(channel.members)
                )
            }

            MessageInfoState.Idle -> {

            }

            is MessageInfoState.Failed -> handleError(state.data as Throwable)
        }
    }

    private fun initUi() {
        with(binding.includedPanel) {
            textTimestamp.text = message.createdAt.formatTime()
            // The timestamp text is still set first; a failed send only hides it.
            if (message.sendingStatus == DeliveryStatus.FAILED) {
                textTimestamp.hide()
            }
            messageStatusView.updateStatus(message)
            textDate.hide()

            // The attachment layout is used only when the message is an attachment and the flag is
            // on; otherwise the text layout shows message.message.
            if (message.isAttachment() && isAttachmentsEnabled) {
                layoutChatContainer.hide()
                layoutAttachmentContainer.show()

                // A true isAttachment() is relied on to make getAttachment() non-null; mimeType
                // and fileSize below are treated as non-null too.
                val attachment = message.getAttachment()!!

                if (attachment.hasThumbnail()) {
                    // Glide shows the same placeholder while loading and when decoding the
                    // thumbnail data fails.
                    Glide.with(this@MessageInfoFragment.requireContext())
                        .load(AttachmentUtils.toImageSource(attachment.thumbnail!!.data))
                        .placeholder(DrawableResIds.thumbnailPlaceholder)
                        .error(DrawableResIds.thumbnailPlaceholder)
                        .into(imageThumbnail)
                }

                textFileName.text = attachment.fileName
                textAttachedTo.text =
                    getString(Strings.attachedTo, attachment.attachedTo?.name)

                textFileInfo.text = getString(
                    Strings.attachmentFileInfo,
                    AttachmentUtils.mimeTypeLabel(attachment.mimeType!!),
                    AttachmentUtils.formatFileSize(
                        attachment.fileSize!!,
                        requireContext(),
                    ),
                )
            } else {
                layoutChatContainer.show()
                layoutAttachmentContainer.hide()
                textMessage.text = message.message
            }
        }
    }

    private fun observeStatesAndGetMembers() {
        messageInfoViewModel.state.asLiveData().observe(viewLifecycleOwner) {
            handleState(it)
        }
        // Asked only after the observer is registered; since this runs from onViewCreated, each
        // recreated view issues a new request.
        messageInfoViewModel.getMembers(message)
    }

    /**
     * Fresh adapters are built on every view creation; primaryList shows delivered users and
     * secondaryList shows read users.
     */
    private fun setUpRecyclerView() {
        deliveredUsersListAdapter = MessageInfoAdapter()
        readUsersListAdapter = MessageInfoAdapter()
        binding.apply {
            secondaryList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = readUsersListAdapter
            }
            primaryList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = deliveredUsersListAdapter
            }
        }
    }
}

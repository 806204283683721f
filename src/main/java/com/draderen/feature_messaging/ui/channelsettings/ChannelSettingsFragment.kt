/*
 * Builds the settings screen for one conversation from the Channel in its navigation arguments, as
 * rows in a ChannelSettingsAdapter. Switch toggles go to the view model and row taps to
 * onSettingClicked. Events from the view model's state flow come back through handleState, which
 * hides the progress bar, redraws after a rename and navigates back to the conversation list once
 * the conversation is left or closed. showChannel is the one place that fills the header and the
 * rows, so it runs when the view is set up and again after each title update.
 */
package com.draderen.feature_messaging.ui.channelsettings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.layouts.ScreenScrollBinding
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.feature_messaging.data.constants.ConversationType
import com.draderen.feature_messaging.data.constants.SettingType
import com.draderen.feature_messaging.ui.dialogs.EnterGroupConversationNameDialog
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelType
import kotlinx.coroutines.launch

/**
 * The settings of one conversation: its members, notifications, and leaving or closing it. The
 * name of a group conversation changes on a tap on the title.
 */
class ChannelSettingsFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var userSettings: ACUserSettings

    /**
     * The delegate is lazy, so viewModelFactory is read only on first access, after injection in
     * onCreateView.
     */
    val channelSettingsViewModel: ChannelSettingsViewModel by viewModels { viewModelFactory }

    lateinit var channel: Channel

    private var _binding: ScreenScrollBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: ChannelSettingsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection comes before anything reads viewModelFactory or userSettings.
        app.di.messaging.MessagingComponentHolder.getComponent(requireContext()).injectChannelSettings(this)
        _binding = ScreenScrollBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // channel is taken from the navigation arguments on each view creation and is later
        // replaced by the copy carried by ChannelTitleUpdated.
        channel = ChannelSettingsFragmentArgs.fromBundle(requireArguments()).channel

        adapter = ChannelSettingsAdapter(
            requireContext(),
            onSwitch = { checked -> channelSettingsViewModel.toggleNotification(checked) },
            onClick = { type -> onSettingClicked(type) }
        )
        binding.recyclerList.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerList.adapter = adapter
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        showChannel()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least started and begins again with a new
            // handler after each stop.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val handler = StateHandlerReference(this@ChannelSettingsFragment)
                channelSettingsViewModel.state.collect { handler(it) }
            }
        }
        // The switch state is requested once per view creation; the answer arrives as
        // NotificationOptions.
        channelSettingsViewModel.getNotificationState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun handleState(state: ChannelSettingsEvent<*>) {
        // Events that arrive after onDestroyView are dropped, since binding would throw on a null
        // _binding.
        if (_binding == null) return
        when (state) {
            is ChannelSettingsEvent.ChannelTitleUpdated -> {
                binding.progressBar.hide()
                channel = state.channel
                showChannel()
            }
            is ChannelSettingsEvent.NotificationOptions -> {
                binding.progressBar.hide()
                adapter.setNotificationState(state.option)
            }
            // Leaving answers Completed and closing answers Loading; either way the conversation
            // is gone from this user's list.
            ChannelSettingsEvent.Completed, ChannelSettingsEvent.Loading -> {
                binding.progressBar.hide()
                // setChannelUpdated(true) makes the conversation list reload with its loader in
                // onResume.
                findNavController().navigate(
                    ChannelSettingsFragmentDirections.actionChannelSettingsFragmentToConversationListFragment()
                        .setChannelUpdated(true)
                )
            }
            is ChannelSettingsEvent.Failed<*> -> {
                binding.progressBar.hide()
                // A failure with a null or blank message only hides the progress bar.
                state.data?.takeIf { it.isNotBlank() }?.let {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                }
            }
            // Cancelled shows the progress bar rather than hiding it.
            ChannelSettingsEvent.Cancelled -> binding.progressBar.show()
            ChannelSettingsEvent.Dismissed -> binding.progressBar.hide()
        }
    }

    private fun showChannel() {
        // isGroup is read once here; the title click listener keeps that value until showChannel
        // runs again.
        val isGroup = channel.getChannelType() == ChannelType.Group
        binding.titleLabel.text = channel.title()
        binding.avatar.setupAvatarView(channel)
        binding.titleLabel.setOnClickListener {
            if (isGroup) {
                EnterGroupConversationNameDialog(ChannelNameChangeHandler(this))
                    .show(childFragmentManager, EnterGroupConversationNameDialog::class.java.simpleName)
            }
        }
        // Rows come in a fixed order: Notifications first, the group rows next, Close last. A
        // direct conversation therefore gets two rows and a group five.
        val settings = mutableListOf(
            ChannelSetting(SettingType.Notifications, R.drawable.ic_notification, getString(R.string.conversation_notifications), hasSwitch = true)
        )
        if (isGroup) {
            // With memberCount null the size of the loaded member list is used, e.g. 4 members
            // give 4.
            val memberCount = channel.memberCount ?: channel.members.size
            binding.subtitleLabel.text = getString(R.string.conversation_members, memberCount)
            // The Members row repeats the subtitle text and is disabled.
            settings += ChannelSetting(SettingType.Members, R.drawable.person_icon, getString(R.string.conversation_members, memberCount), isEnabled = false)
            settings += ChannelSetting(SettingType.Invite, R.drawable.invite, getString(R.string.conversation_add_members))
            settings += ChannelSetting(SettingType.Leave, R.drawable.back_arrow, getString(R.string.leave))
        }
        settings += ChannelSetting(SettingType.Close, R.drawable.ic_close, getString(R.string.close))
        adapter.submitList(settings)
    }

    private fun onSettingClicked(type: SettingType) {
        when (type) {
            // Invite opens the user selection in EditMembers mode with the conversation's title,
            // id and current members.
            SettingType.Invite -> findNavController().navigate(
                ChannelSettingsFragmentDirections.actionChannelSettingsFragmentToUserSelection(
                    ConversationType.EditMembers,
                    channel.title(),
                    channel.getChannelId(),
                    channel.members.toTypedArray(),
                    ""
                )
            )
            // Leave and Close both ask yes or no first, and only yes passes the type on. Taps on
            // Notifications and Members do nothing here; the switch reports through onSwitch
            // instead.
            SettingType.Leave, SettingType.Close -> {
                val message = if (type == SettingType.Leave) R.string.conversation_leave_confirm else R.string.conversation_close_confirm
                val onConfirm = SettingTypeHandler(this)
                AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.yes) { _, _ -> onConfirm(type) }
                    .setNegativeButton(R.string.no, null)
                    .show()
            }
            else -> {}
        }
    }
}

/*
 * Hosts a single notification switch. onCreateView injects the factory and the repository before
 * inflating, so the lazy view model can be built later. onViewCreated then sets the switch from
 * the repository's current user, forwards user taps to the view model, and collects the view
 * model's state in the view's lifecycle scope. Both the user observer and the state collection go
 * through showSettings, which writes to the binding only while a view exists.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.messaging.MessagingComponentHolder
import app.layouts.NotificationSettingBinding
import kotlinx.coroutines.launch
import messaging.repository.MessagingRepository

/**
 * One switch that turns the secure-messaging push notifications on or off. The switch starts from
 * the current user's settings and follows every settings update that the view model reports.
 */
class ACSMPushNotificationsSettingFragment : Fragment() {

    /**
     * Both are set by the inject call in onCreateView.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var messagingRepository: MessagingRepository

    /**
     * Lazy: the factory is read on first access, which happens in onViewCreated, after injection.
     */
    private val viewModel: NotificationSettingsViewModel by viewModels { viewModelFactory }

    private var _binding: NotificationSettingBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView; code that may run after the view is
     * gone uses _binding instead.
     */
    private val binding: NotificationSettingBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        MessagingComponentHolder.getComponent(requireContext()).injectPushSettings(this)
        _binding = NotificationSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null result, data, value or settings at any step leaves the switch unchanged.
        messagingRepository.getCurrentUser().observe(viewLifecycleOwner) { result ->
            result?.data?.value?.settings?.let { showSettings(it.push_notifications_enabled) }
        }
        binding.notificationSwitch.setOnCheckedChangeListener { button, isChecked ->
            // Only the user's own taps are sent; switches set from loaded settings are not.
            if (button.isPressed) viewModel.updateNotificationSetting(isChecked)
        }
        // Tied to the view lifecycle, so the collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val handleState = HandleStateReference(this@ACSMPushNotificationsSettingFragment)
            viewModel.state.collect { handleState(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun handleState(state: NotificationSettingsState<*>) {
        when (state) {
            is NotificationSettingsState.SettingsUpdated ->
                showSettings(state.smNotificationSettings.push_notifications_enabled)
            // Idle changes nothing on screen.
            NotificationSettingsState.Idle -> Unit
        }
    }

    private fun showSettings(enabled: Boolean) {
        _binding?.notificationSwitch?.isChecked = enabled
    }

    companion object {
        @JvmStatic
        fun newInstance() = ACSMPushNotificationsSettingFragment()
    }
}

/*
 * Shows the employees' and the clients' conversation lists as pager tabs and updates them from
 * ConversationsViewModel. onViewCreated builds the pager adapter from the navigation arguments and
 * collects the view model's flows while the view is started. It then requests permissions and
 * conversation statuses. Permissions go to the pager adapter and decide whether the tab bar shows,
 * and statuses set or remove a badge on each tab.
 */
package com.draderen.feature_messaging.ui.conversations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.messaging.MessagingComponentHolder
import app.layouts.TabsScreenBinding
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.careworkerapp.R
import com.draderen.feature_messaging.ui.common.MessagingBaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import messaging.conversation.ConversationNavArgs
import messaging.conversation.ConversationPagerAdapter

/**
 * The messaging start screen: the employees' and the clients' conversation lists as tabs. Which
 * tabs show follows the user's permissions; a tab with unread messages carries a badge.
 */
class ConversationsFragment : MessagingBaseFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: ConversationsViewModel by viewModels { viewModelFactory }

    private var _binding: TabsScreenBinding? = null
    private val binding get() = _binding!!

    private var pagerAdapter: ConversationPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection comes before the viewModels delegate is first read.
        MessagingComponentHolder.getComponent(requireContext()).injectConversations(this)
        _binding = TabsScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter works with the child fragment manager and the view lifecycle, so the tab
        // pages are tied to this view.
        val adapter = ConversationPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, ConversationNavArgs.fromBundle(arguments))
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        // Position 1 is titled clients and every other position employees.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 1) R.string.clients else R.string.employees)
        }.attach()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.state.collect { handleState(it) } }
                // The values are dropped; the flow is only kept collected while the view is
                // started.
                launch { viewModel.unreadMessageUpdateFlow.collect { } }
            }
        }
        viewModel.updatePermissions()
        viewModel.getConversationStatuses()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the binding, so later Permissions states reach no old adapter.
        pagerAdapter = null
        _binding = null
    }

    private fun handleState(state: ConversationsState) {
        // States that arrive after onDestroyView are dropped.
        if (_binding == null) return
        when (state) {
            ConversationsState.Initial -> binding.progressBar.show()
            is ConversationsState.Permissions -> {
                binding.progressBar.hide()
                pagerAdapter?.updatePermissions(state.permissions)
                // The tab bar shows only when the clients tab is allowed.
                if (state.permissions.shouldShowClientsTab) binding.tabsContainer.show() else binding.tabsContainer.hide()
            }
            is ConversationsState.Statuses -> {
                binding.progressBar.hide()
                // Tab 0 follows hasValidMessageRecipients and tab 1 hasOutgoingMessages.
                setTabBadge(0, state.statuses.hasValidMessageRecipients)
                setTabBadge(1, state.statuses.hasOutgoingMessages)
            }
            ConversationsState.ChatNotReady -> binding.progressBar.hide()
            is ConversationsState.Error -> {
                binding.progressBar.hide()
                handleError(state.throwable)
            }
        }
    }

    private fun setTabBadge(position: Int, visible: Boolean) {
        // A position without a tab is skipped.
        val tab = binding.tabLayout.getTabAt(position) ?: return
        // The badge is created the first time it is needed; hiding removes it instead of making it
        // invisible.
        if (visible) tab.orCreateBadge.isVisible = true else tab.removeBadge()
    }
}

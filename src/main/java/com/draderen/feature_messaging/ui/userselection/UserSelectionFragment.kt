/*
 * Drives a paged user list for building a conversation. onCreateView injects the factory.
 * onViewCreated reads the arguments and sets up the adapter, paging on scroll, the search box and
 * the invite button, then registers the view model observers and asks for the first page. For
 * Direct and Layla a tap creates a private channel at once; for other types a tap only updates the
 * selection. The invite button creates a group from the selection, or in EditMembers mode passes
 * it to removeUser with the channel id. A created channel opens the message screen, and a finished
 * removal pops back.
 */
package com.draderen.feature_messaging.ui.userselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.ValueHolder
import app.data2.Result
import app.di.messaging.MessagingComponentHolder
import app.layouts.InboxBinding
import app.messaging.mapper.toUserResponse
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.feature_messaging.data.constants.ConversationType
import com.draderen.repositories.messaging.model.ACUserResponse
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.launch

/**
 * Picks the users of a new direct or group conversation, or the users to add to an existing
 * group (EditMembers).
 */
class UserSelectionFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy; first touched at the messagingFlowUuid assignment in onViewCreated, after injection
     * has set viewModelFactory.
     */
    val viewModel: UserSelectionViewModel by viewModels { viewModelFactory }

    private var _binding: InboxBinding? = null
    private val binding get() = _binding!!

    private lateinit var conversationType: ConversationType
    private var conversationName: String = ""
    private var channelId: String = ""
    private var existingMemberIds: Set<String?> = emptySet()
    private lateinit var adapter: UserListAdapter
    /**
     * True from a submitted search until the box is cleared; it decides which list a scroll to the
     * bottom pages.
     */
    private var showingSearch = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        MessagingComponentHolder.getComponent(requireContext()).injectUserSelection(this)
        _binding = InboxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing type falls back to Direct, so taps then create a private channel.
        conversationType = BundleCompat.getSerializable(args, "type", ConversationType::class.java) ?: ConversationType.Direct
        conversationName = args.getString("name").orEmpty()
        channelId = args.getString("channelId").orEmpty()
        // Ids of users already in the channel; with no members argument the set is empty and
        // usersOf removes no one.
        existingMemberIds = BundleCompat.getParcelableArray(args, "members", User::class.java)
            ?.map { (it as User).userId }?.toSet().orEmpty()
        // Passed on unchanged to the message screen when a channel opens.
        viewModel.messagingFlowUuid = args.getString("messagingFlowUuid").orEmpty()

        adapter = UserListAdapter(conversationType) { user -> onUserClicked(user) }
        binding.messageList.layoutManager = LinearLayoutManager(requireContext())
        binding.messageList.adapter = adapter
        binding.messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down, so every
                // scroll event at the bottom asks for the next page of the list on show.
                if (!recyclerView.canScrollVertically(1)) {
                    if (showingSearch) viewModel.loadNextPageForSearchResult() else viewModel.loadNextPageForUserList()
                }
            }
        })
        binding.titleText.text = conversationName
        // One tap starts a Direct or Layla chat, so the invite button is hidden; for other types
        // it starts disabled until isInviteButtonEnableLiveData turns it on.
        if (conversationType == ConversationType.Direct || conversationType == ConversationType.Layla) {
            binding.sendButton.hide()
        } else {
            binding.sendButton.isEnabled = false
            binding.sendButton.setOnClickListener { onInviteClicked() }
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A blank query is not consumed and starts no search.
                if (query.isNullOrBlank()) return false
                showingSearch = true
                viewModel.search(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the box while search results are shown returns to the plain list;
                // returning false leaves the SearchView's own handling in place.
                if (newText.isNullOrEmpty() && showingSearch) {
                    showingSearch = false
                    adapter.removeSearchResults()
                }
                return false
            }
        })

        observeViewModel()
        viewModel.getUsersListOverApi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeViewModel() {
        viewModel.getUsersListLiveData().observe(viewLifecycleOwner) { result ->
            usersOf(result)?.let {
                adapter.setData(it)
                // Asks for the online status of the loaded users; the answer comes back as
                // UsersReturned in the state flow.
                viewModel.getStatusUpdate(it)
            }
        }
        viewModel.getUsersListNextPageLiveData().observe(viewLifecycleOwner) { result ->
            usersOf(result)?.let { adapter.addMoreUser(it) }
        }
        viewModel.getUsersSearchListLiveData().observe(viewLifecycleOwner) { result ->
            usersOf(result)?.let {
                adapter.setSearchResults(it)
                // An empty search result shows the empty state through isEmptyUsersListLiveData.
                viewModel.showEmptyMessage(it.isEmpty())
            }
        }
        viewModel.getUsersSearchListNextPageLiveData().observe(viewLifecycleOwner) { result ->
            usersOf(result)?.let { adapter.addMoreSearchResults(it) }
        }
        viewModel.isEmptyUsersListLiveData.observe(viewLifecycleOwner) { empty ->
            if (empty == true) binding.emptyStateLayout.show() else binding.emptyStateLayout.hide()
        }
        viewModel.isInviteButtonEnableLiveData.observe(viewLifecycleOwner) { enabled ->
            binding.sendButton.isEnabled = enabled == true
        }
        // A null result, or a status other than success or error such as loading, shows the
        // progress bar.
        viewModel.getConversationCreationLiveData().observe(viewLifecycleOwner) { result ->
            when (result?.status) {
                // A success with no value does nothing, so the progress bar stays as it was.
                Result.ResourceStatus.SUCCESS -> result.data?.value?.let { response ->
                    val channelType = if (conversationType == ConversationType.Direct || conversationType == ConversationType.Layla) ChannelType.Private else ChannelType.Group
                    // The member count adds one to the selection; for example, two selected users
                    // log "3".
                    viewModel.logConversationCreatedEvent((adapter.getSelectedUserList().size + 1).toString(), channelType)
                    CreateConversationContinuation(this, response)()
                }
                Result.ResourceStatus.ERROR -> {
                    binding.progressBar.hide()
                    showError(result.error?.message)
                }
                else -> binding.progressBar.show()
            }
        }
        viewModel.getChannel().observe(viewLifecycleOwner) { channel ->
            binding.progressBar.hide()
            // Opens the message screen for the new channel's URL, with the two middle arguments
            // left null.
            findNavController().navigate(
                UserSelectionFragmentDirections2.actionOpenMessageFragment(
                    channel.channel_url,
                    null,
                    null,
                    viewModel.messagingFlowUuid
                )
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and begins again each time
            // the view returns to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getState().collect { state ->
                    when (state) {
                        UserSelectionState.Loading -> binding.progressBar.show()
                        is UserSelectionState.UsersReturned -> adapter.updateOnlineStatus(state.data)
                        is UserSelectionState.UserRemoved -> {
                            binding.progressBar.hide()
                            // A finished removal leaves this screen.
                            findNavController().popBackStack()
                        }
                        is UserSelectionState.Failed<*> -> {
                            binding.progressBar.hide()
                            showError(state.data)
                        }
                        UserSelectionState.Idle -> binding.progressBar.hide()
                    }
                }
            }
        }
    }

    /**
     * The users of a successful page, without those already in the conversation.
     */
    private fun usersOf(result: Result<ValueHolder<ACUserResponse>>?): List<User>? {
        // An error shows its message and yields null, so the caller skips its adapter update.
        if (result?.status == Result.ResourceStatus.ERROR) {
            showError(result.error?.message)
            return null
        }
        // Drops users already in the channel; for example, with members a and b given, a page of a
        // and c yields only c. A null anywhere along the chain also gives null.
        return result?.data?.value?.toUserResponse()?.users?.filter { it.userId !in existingMemberIds }
    }

    private fun onUserClicked(user: User) {
        // Direct and Layla create a private channel with the tapped user and an empty name right
        // away; other types only recompute whether invite may be enabled.
        if (conversationType == ConversationType.Direct || conversationType == ConversationType.Layla) {
            binding.progressBar.show()
            viewModel.createConversation(ChannelType.Private, listOf(user), "")
        } else {
            viewModel.enableInviteButton(adapter.getSelectedUserList())
        }
    }

    private fun onInviteClicked() {
        val selected = adapter.getSelectedUserList()
        // An empty selection does nothing, so no progress bar is left showing.
        if (selected.isEmpty()) return
        binding.progressBar.show()
        // In EditMembers mode the selection and the channel id go to removeUser; otherwise a group
        // channel is created under the entered name.
        if (conversationType == ConversationType.EditMembers) {
            viewModel.removeUser(channelId, selected)
        } else {
            viewModel.createConversation(ChannelType.Group, selected, conversationName)
        }
    }

    private fun showError(message: String?) {
        // Null or blank messages show no toast.
        message?.takeIf { it.isNotBlank() }?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
    }
}

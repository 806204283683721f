/*
 * Drives a searchable list of conversations for one scope. Subclasses provide the view model,
 * inflate the binding and decide where taps lead, while this class wires the list, the search box,
 * the retry button and the handling of states. The view model's state flow feeds handleState,
 * which keeps the full list of open channels in unfilteredList and shows either that list or the
 * search matches. Search state (showingSearch, searchQuery, searchResults) lives on the view
 * model, so it outlasts the view. Taps go through onChannelSelected to enterGroupChannel or
 * enterGroupChannelForSearch.
 */
package com.draderen.feature_messaging.ui.conversationlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.datetime.formatTime
import app.layouts.ConversationItemBinding
import app.layouts.SearchScreenBinding
import app.messaging.mapper.filterBySearchResult
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.feature_messaging.ui.common.MessagingBaseFragment
import com.draderen.repositories.messaging.model.Channel
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.WeakHashMap

/**
 * The list of conversations of one scope (employees or clients). Subclasses supply the view
 * model, the binding and where a tap on a conversation leads.
 */
abstract class ConversationListFragment : MessagingBaseFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract val conversationListViewModel: ConversationListViewModel

    abstract val conversationType: SearchConversationScope

    protected var _binding: SearchScreenBinding? = null
    /**
     * Valid only between onCreateView, where subclasses set _binding, and onDestroyView;
     * handleState checks _binding before using it.
     */
    protected val binding get() = _binding!!

    /**
     * One adapter per fragment instance, attached again to each new RecyclerView.
     */
    private val adapter = ConversationAdapter()

    abstract override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    abstract fun onUpdateRequired()

    abstract fun enterGroupChannel(channelUrl: String)

    abstract fun enterGroupChannelForSearch(channel: Channel, searchQuery: String)

    abstract fun handleStartConversation()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model outlives this fragment (activity scope) and may start only once.
        if (startedViewModels.add(conversationListViewModel)) {
            // A missing flow id is passed on as an empty string.
            conversationListViewModel.init(conversationType, arguments?.getString(ARG_MESSAGING_FLOW_UUID).orEmpty())
            conversationListViewModel.getChannelUpdates()
        } else {
            // Back from a conversation or a new one: the list is loaded again, as it may have changed.
            conversationListViewModel.getConversationList()
        }

        handleStartConversation()
        binding.resultList.layoutManager = LinearLayoutManager(requireContext())
        binding.resultList.adapter = adapter
        // Rows come without the fade-in: when the pager rebinds this page (its permission update)
        // while a fade-in is due, RecyclerView never runs one again, and the rows stayed transparent.
        binding.resultList.itemAnimator = null
        binding.resultList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // During a search, once the list cannot scroll down any further, the next page of
                // search results is requested.
                if (conversationListViewModel.showingSearch && !recyclerView.canScrollVertically(1)) {
                    conversationListViewModel.loadSearchInConversationListNextPage()
                }
            }
        })
        // Retry reloads with the loader shown; the button shows again on Failed or
        // SendbirdNotInitialized.
        binding.retryButton.setOnClickListener {
            binding.retryButton.hide()
            conversationListViewModel.getConversationList(showLoader = true)
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // On a blank submit the listener returns false, which leaves it to the
                // SearchView's default handling, and no search starts.
                if (query.isNullOrBlank()) return false
                conversationListViewModel.searchQuery = query
                conversationListViewModel.search(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Emptying the box ends a running search. Typing alone never searches; only a
                // submit does.
                if (newText.isNullOrEmpty() && conversationListViewModel.showingSearch) {
                    conversationListViewModel.searchQuery = ""
                    conversationListViewModel.clearSearch()
                }
                return false
            }
        })
        handleStartConversation()

        // A conversation named in the arguments (e.g. from a notification) opens once.
        arguments?.getString(ARG_CHANNEL_URL)?.takeIf { it.isNotBlank() }?.let {
            // The argument is removed before entering, so a recreated view does not open the
            // conversation again.
            arguments?.remove(ARG_CHANNEL_URL)
            enterGroupChannel(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                conversationListViewModel.state.collect { handleState(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The settings screen sets this flag when it returns after a leave or close; removing it
        // makes the reload with the loader happen once.
        if (arguments?.getBoolean(ARG_CHANNEL_UPDATED) == true) {
            arguments?.remove(ARG_CHANNEL_UPDATED)
            conversationListViewModel.getConversationList(showLoader = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun handleState(state: ConversationListResult<Any>) {
        // States that arrive after onDestroyView are dropped.
        if (_binding == null) return
        // Every state except Loading hides the loading bar first, so each branch only handles its
        // own views.
        if (state != ConversationListResult.Loading) binding.loadingBar.hide()
        when (state) {
            ConversationListResult.Loading -> binding.loadingBar.show()
            is ConversationListResult.ChannelsReturned -> {
                // unfilteredList is refreshed even during a search, so clearing the search later
                // shows the newest list; the visible rows change only when no search is showing.
                conversationListViewModel.verifyClosedChannelsHasUnreadNotifications(state.data)
                val openChannels = conversationListViewModel.getOpenConversationList(state.data)
                conversationListViewModel.unfilteredList = openChannels
                if (!conversationListViewModel.showingSearch) showChannels(openChannels)
                // Statuses are requested for the open channels only.
                conversationListViewModel.getStatusUpdate(openChannels)
            }
            is ConversationListResult.SearchResultReturned -> {
                conversationListViewModel.showingSearch = true
                conversationListViewModel.searchResults = state.data
                conversationListViewModel.logConversationMessageSearchEvent()
                // Results are shown after passing through filterBySearchResult with the loaded
                // list and the query, not as they arrived.
                showChannels(
                    filterBySearchResult(
                        conversationListViewModel.unfilteredList,
                        state.data,
                        conversationListViewModel.searchQuery
                    )
                )
            }
            is ConversationListResult.UsersReturned -> {
                // Users without an id are dropped, so the set holds no null and a channel without
                // another user shows as offline. E.g. user A online and user B offline give {A},
                // and only channels whose other user is A get isOnline true.
                val onlineIds = state.data.filter { it.isUserOnline() }.mapNotNull { it.userId }.toSet()
                adapter.currentList.forEach { channel ->
                    channel.isOnline = channel.otherUser(conversationListViewModel.userId)?.userId in onlineIds
                }
                // The channels are changed in place instead of being submitted again, so the rows
                // are redrawn through a range change over the whole list.
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
            is ConversationListResult.ChannelUpdated,
            ConversationListResult.LeftChannel,
            ConversationListResult.ClosedChannel,
            ConversationListResult.ReOpenedChannel -> conversationListViewModel.getConversationList()
            ConversationListResult.ClearSearch -> {
                // The last loaded full list comes back without a new request.
                conversationListViewModel.showingSearch = false
                conversationListViewModel.searchResults = null
                showChannels(conversationListViewModel.unfilteredList)
            }
            // The channel list answers 409 when this app version can no longer use messaging.
            ConversationListResult.Idle -> onUpdateRequired()
            is ConversationListResult.Failed<*> -> {
                // Only a Throwable payload reaches handleError; any other failure data only brings
                // back the retry button.
                binding.retryButton.show()
                (state.data as? Throwable)?.let { handleError(it) }
            }
            ConversationListResult.SendbirdNotInitialized -> binding.retryButton.show()
            else -> {}
        }
    }

    private fun showChannels(channels: List<Channel>) {
        // toList gives ListAdapter a new list instance, because submitList ignores the list it
        // already holds.
        adapter.submitList(channels.toList())
        // The empty layout follows the list passed in, so a search with no matches shows it too.
        if (channels.isEmpty()) binding.emptyLayout.show() else binding.emptyLayout.hide()
    }

    private fun onChannelSelected(channel: Channel) {
        // The search path also logs the selection and passes the query on.
        if (conversationListViewModel.showingSearch) {
            conversationListViewModel.logSearchMessageSelectedEvent(channel)
            enterGroupChannelForSearch(channel, conversationListViewModel.searchQuery)
        } else {
            enterGroupChannel(channel.channel_url)
        }
    }

    private inner class ConversationAdapter : ListAdapter<Channel, ConversationViewHolder>(DIFF_CALLBACK) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            // A row shows the last message's first line; the conversation shows it whole.
            ConversationViewHolder(ConversationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { it.previewText.maxLines = 1 })

        override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) = holder.bind(getItem(position))
    }

    private inner class ConversationViewHolder(private val itemBinding: ConversationItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * bind also sets the click listener, so a recycled row always opens the channel it shows
         * at that moment.
         */
        fun bind(channel: Channel) {
            itemBinding.nameText.text = channel.title()
            itemBinding.previewText.text = channel.getLastMessage(itemView.context, conversationListViewModel.userId)
            // Without a last message, the time shown is the channel's creation time.
            itemBinding.timeText.text = (channel.last_message?.created_at ?: channel.created_at).formatTime()
            itemBinding.avatar.setupAvatarView(channel)
            // The badge shows only for a positive unread count.
            if (channel.unread_message_count > 0) {
                itemBinding.unreadText.text = channel.unread_message_count.toString()
                itemBinding.badgeCard.show()
            } else {
                itemBinding.badgeCard.hide()
            }
            itemBinding.root.setOnClickListener { onChannelSelected(channel) }
        }
    }

    companion object {
        const val ARG_CHANNEL_URL = "channelUrl"
        const val ARG_MESSAGING_FLOW_UUID = "messagingFlowUuid"
        const val ARG_CHANNEL_UPDATED = "channelUpdated"

        /**
         * Holds the view models that have already started. The keys are weak, so an entry goes
         * away once its view model is garbage collected, and a new view model instance starts
         * again.
         */
        private val startedViewModels: MutableSet<ConversationListViewModel> =
            Collections.newSetFromMap(WeakHashMap())

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Channel>() {
            // Rows are matched by channel URL and redrawn when equals reports a change.
            override fun areItemsTheSame(oldItem: Channel, newItem: Channel) = oldItem.channel_url == newItem.channel_url

            override fun areContentsTheSame(oldItem: Channel, newItem: Channel) = oldItem == newItem
        }
    }
}

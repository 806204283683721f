/*
 * Supplies the pages of the conversation screen. Employee conversations are always at position 0,
 * and client conversations are at position 1 only while the permissions allow the clients tab.
 * Each created fragment gets the same argument bundle built from navArgs. Permissions start with
 * both tabs shown and are replaced through updatePermissions, which refreshes the pager only when
 * the new value differs by data-class equality.
 */
package messaging.conversation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.draderen.feature_messaging.ui.conversationlist_clients.ClientsConversationListFragment
import com.draderen.feature_messaging.ui.conversationlist_employees.EmployeesConversationListFragment

class ConversationPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val navArgs: ConversationNavArgs,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var permissions: ConversationPermissions = ConversationPermissions()

    fun updatePermissions(conversationPermissions: ConversationPermissions) {
        if (permissions != conversationPermissions) {
            permissions = conversationPermissions
            // The range covers both possible pages, whatever the current count.
            notifyItemRangeChanged(0, 2)
        }
    }

    /**
     * Only the clients flag is consulted, so the employees page is present in both cases.
     */
    override fun getItemCount() = if (permissions.shouldShowClientsTab) {
        2
    } else {
        1
    }

    override fun createFragment(position: Int): Fragment {
        val bundle = bundleOf(
            "channelUrl" to navArgs.channelUrl,
            "messagingFlowUuid" to navArgs.messagingFlowUuid,
            "channelUpdated" to navArgs.channelUpdated,
        )
        // Any position other than 0 or 1 falls back to the employees list.
        return when (position) {
            0 -> EmployeesConversationListFragment()
            1 -> ClientsConversationListFragment()
            else -> EmployeesConversationListFragment()
        }.apply {
            arguments = bundle
        }
    }
}

/*
 * Shows users in a RecyclerView so they can be picked for a conversation. Direct-style
 * conversations get a plain row and group-style ones get a selectable row. The adapter keeps
 * currentList, which is what is shown, and unfilteredList, a snapshot that removeSearchResults
 * restores. setData and addMoreUser write both lists, while filterList, setSearchResults and
 * addMoreSearchResults change only what is shown. Group rows flip User.isSelected in place and
 * then request a rebind of that row, and getSelectedUserList reads those flags back.
 */
package com.draderen.feature_messaging.ui.userselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.layouts.DirectUserItemBinding
import app.layouts.GroupUserItemBinding
import app.resources.Backgrounds
import com.draderen.feature_messaging.data.constants.ConversationType
import com.draderen.repositories.messaging.model.User

class UserListAdapter(
    private val conversationType: ConversationType,
    private val clickListener: ((User) -> Unit) = {}
) : ListAdapter<User, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * areItemsTheSame treats a change in isSelected as a different item, so DiffUtil removes
         * and reinserts such a row rather than updating it. areContentsTheSame relies on User's
         * equals.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean =
                oldItem.isSelected == newItem.isSelected && oldItem.userId == newItem.userId

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean =
                newItem == oldItem
        }
    }

    // Snapshot of the full list. Only setData and addMoreUser write it.
    private var unfilteredList: List<User> = listOf()

    // The view type depends only on the adapter's conversation type, so every row uses one layout.
    // Group and EditMembers map to Group's ordinal; Direct and Layla map to Direct's ordinal.
    override fun getItemViewType(position: Int): Int {
        return when (conversationType) {
            ConversationType.Group, ConversationType.EditMembers -> ConversationType.Group.ordinal
            ConversationType.Direct, ConversationType.Layla -> ConversationType.Direct.ordinal
        }
    }

    // Only rows currently shown are checked, so a selected user hidden by a filter is not
    // returned.
    fun getSelectedUserList() = currentList.filter { it.isSelected }

    // Passing the user as a payload asks for a partial rebind. No payload-aware onBindViewHolder
    // is overridden here, so the row goes through the full bind.
    private fun updateItem(position: Int, user: User) = notifyItemChanged(position, user)

    // Matches query case-insensitively against getName within the shown list, so repeated calls
    // narrow an already filtered list. For example, with Ann, Bob and Anna shown, "an" leaves Ann
    // and Anna and returns true. With "z" nothing matches, the list stays as it was, and false is
    // returned. unfilteredList is never touched here.
    fun filterList(query: String): Boolean {
        val result = ArrayList<User>()
        val currentList = currentList.toMutableList()

        currentList.filter {
            it.getName().contains(query, true)
        }.apply {
            result.addAll(this)
        }

        return if (result.isEmpty()) {
            false
        } else {
            submitList(result)
            true
        }
    }

    // Replaces the shown rows without touching unfilteredList, so removeSearchResults can still go
    // back.
    fun setSearchResults(list: List<User>) {
        submitList(list)
    }

    fun removeSearchResults() {
        submitList(unfilteredList)
    }

    // Appends a page to the shown list and also makes the result the unfiltered snapshot. If a
    // filter is active, the snapshot becomes the filtered rows plus the new page.
    fun addMoreUser(list: List<User>) {
        val newList = currentList.toMutableList()
        newList.addAll(newList.size, list)
        submitList(newList)
        unfilteredList = newList
    }

    // Appends further search results to the shown list only, leaving unfilteredList unchanged.
    fun addMoreSearchResults(list: List<User>) {
        val newList = currentList.toMutableList()
        newList.addAll(newList.size, list)
        submitList(newList)
    }

    fun setData(list: List<User>) {
        unfilteredList = list
        submitList(list)
    }

    // Copies connectionStatus by userId from list onto the shown User objects in place. A user
    // missing from list gets null. The old and new lists hold the same mutated objects, so
    // DiffUtil finds no change, and notifyDataSetChanged then redraws every row.
    fun updateOnlineStatus(list: List<User>) {
        val updatedList = currentList.toMutableList()
        updatedList.forEachIndexed { index, item ->
            val user = updatedList[index]
            user.connectionStatus =
                list.firstOrNull { it.userId == item.userId }?.connectionStatus
        }
        submitList(updatedList)
        notifyDataSetChanged()
    }

    // Group rows get an extra callback so a selection toggle can refresh that row. Direct rows
    // only report clicks.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            holder.bind(getItem(position), clickListener) { itemPosition: Int, user: User ->
                updateItem(itemPosition, user)
            }
        } else if (holder is DirectViewHolder) {
            holder.bind(getItem(position), clickListener)
        }
    }

    // Any view type other than the two known ordinals falls back to the direct row layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == ConversationType.Direct.ordinal -> {
                DirectViewHolder(
                    DirectUserItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            viewType == ConversationType.Group.ordinal -> {
                GroupViewHolder(
                    GroupUserItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                DirectViewHolder(
                    DirectUserItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    // The constructor casts the binding to DirectUserItemBinding, so any other binding type throws
    // ClassCastException.
    class DirectViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        private val itemBinding = binding as DirectUserItemBinding
        fun bind(user: User, clickListener: (User) -> Unit) {
            with(itemBinding) {
                branchText.text = user.branchName
                departmentText.text = user.groupDepartment()
                avatarView.setupAvatarView(user)
                nameText.text = user.getName()

                // A tap anywhere on the row reports the bound user and does not change selection.
                root.setOnClickListener {
                    clickListener(user)
                }
            }
        }
    }

    // The casted binding must be a GroupUserItemBinding. Both the selection view and the whole row
    // toggle selection the same way.
    class GroupViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        private val itemBinding = binding as GroupUserItemBinding
        fun bind(
            user: User,
            clickListener: (User) -> Unit,
            updateCallBack: (Int, User) -> Unit
        ) {

            with(itemBinding) {
                branchText.text = user.branchName
                departmentText.text = user.groupDepartment()
                avatarView.setupAvatarView(user)
                nameText.text = user.getName()
                // The background is set from the flag on every bind, so a recycled view does not
                // keep the previous user's selection look.
                setSelected(user.isSelected)
                selectionView.setOnClickListener {
                    // The flag is flipped on the shared User object before the rebind and the
                    // listener run, so both see the new value. adapterPosition is read at tap
                    // time, which keeps it correct if rows moved after binding.
                    user.isSelected = !user.isSelected
                    setSelected(user.isSelected)
                    updateCallBack(adapterPosition, user)
                    clickListener(user)
                }
                root.setOnClickListener {
                    user.isSelected = !user.isSelected
                    setSelected(user.isSelected)
                    updateCallBack(adapterPosition, user)
                    clickListener(user)
                }
            }
        }

        /**
         * Selection maps to exactly two backgrounds: SELECTED when true, UNSELECTED otherwise.
         */
        private fun setSelected(selected: Boolean) {
            if (selected) {
                itemBinding.selectionView.setBackgroundResource(Backgrounds.SELECTED)
            } else {
                itemBinding.selectionView.setBackgroundResource(Backgrounds.UNSELECTED)
            }
        }
    }
}

/*
 * Shows a list of User rows in a RecyclerView. Submitted lists are diffed with DIFF_CALLBACK, each
 * new row inflates a contact item binding, and bind fills the avatar and name while blanking the
 * subtitle.
 */
package com.draderen.feature_messaging.ui.messageinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.layouts.ContactItemBinding
import com.draderen.repositories.messaging.model.User

class MessageInfoAdapter : ListAdapter<User, MessageInfoAdapter.MemberViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Rows count as the same item when userId matches. Contents are compared with User
         * equality, so any changed field triggers a rebind.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
                return newItem == oldItem
            }
        }
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        return ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            MemberViewHolder(this)
        }
    }

    class MemberViewHolder(var binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(user: User) {
            binding.avatar.setupAvatarView(user)
            binding.nameText.text = user.getName()
            // Cleared on every bind so a recycled row never keeps earlier subtitle text.
            binding.subtitleText.text = ""
        }
    }
}

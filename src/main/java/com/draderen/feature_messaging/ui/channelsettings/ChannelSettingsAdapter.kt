/*
 * Shows a list of ChannelSetting rows, each with a label, an icon tinted by the title color and an
 * optional switch. Row taps and switch toggles go out through the onClick and onSwitch callbacks.
 * ListAdapter diffs each submitted list with DIFF_CALLBACK and rebinds only the rows that changed.
 * setNotificationState rewrites the first row's checked state from a NotificationTriggerType and
 * resubmits, so it does nothing until a non-empty list has been submitted.
 */
package com.draderen.feature_messaging.ui.channelsettings

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.layouts.NotificationSettingBinding
import app.view.extensions.setVisibleOrInvisible
import com.draderen.feature_messaging.data.constants.NotificationTriggerType
import com.draderen.feature_messaging.data.constants.SettingType

class ChannelSettingsAdapter(
    private val context: Context,
    var onSwitch: ((checked: Boolean) -> Unit),
    var onClick: ((type: SettingType) -> Unit),
) : ListAdapter<ChannelSetting, ChannelSettingsAdapter.ChannelSettingViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ChannelSettingViewHolder, position: Int) {
        holder.bind(context, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelSettingViewHolder {
        return ChannelSettingViewHolder(
            NotificationSettingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }

    inner class ChannelSettingViewHolder(
        binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * onCreateViewHolder always passes a NotificationSettingBinding, so this cast holds for
         * every holder this adapter creates.
         */
        private val itemBinding = binding as NotificationSettingBinding

        fun bind(context: Context, channelSetting: ChannelSetting) {
            with(itemBinding.root) {
                setOnClickListener {
                    // Because this is an inner class, onClick is read from the adapter when the
                    // tap happens, so assigning a new callback takes effect without rebinding.
                    onClick(channelSetting.settingType)
                }
            }

            itemBinding.notificationSwitch.setVisibleOrInvisible(channelSetting.hasSwitch)
            // A recycled row still carries the previous item's listener; removing it first keeps
            // setChecked below from calling onSwitch for a change made in code.
            itemBinding.notificationSwitch.setOnCheckedChangeListener(null)
            itemBinding.notificationSwitch.setChecked(channelSetting.isChecked)
            itemBinding.notificationSwitch.setEnabled(channelSetting.isEnabled)

            itemBinding.labelText.setText(channelSetting.title)
            channelSetting.titleColor?.let { itemBinding.labelText.setTextColor(ContextCompat.getColor(context,it)) }

            channelSetting.titleColor?.let {
                // SRC_IN keeps the icon's shape and alpha but paints it in the same color resource
                // used for the label.
                itemBinding.statusIcon.setColorFilter(
                    ContextCompat.getColor(context, it),
                    PorterDuff.Mode.SRC_IN
                )
            }
            itemBinding.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, channelSetting.icon))

            // The listener is attached only after the state is set, so only user toggles reach
            // onSwitch.
            itemBinding.notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
                onSwitch(isChecked)
            }
        }
    }

    /*
     updates the checked state of the first setting
     and submits the new list
     */
    fun setNotificationState(notificationTriggerType: NotificationTriggerType) {
        // submitList needs a new list instance to diff against currentList; an empty list leaves
        // everything unchanged.
        val updatedList = currentList.toMutableList()
        if (updatedList.size > 0) {
            val selectedSetting = updatedList[0]
            // OFF unchecks the row; ALL, MENTION_ONLY and DEFAULT all check it, so MENTION_ONLY,
            // for example, shows the switch on.
            val settingState = when (notificationTriggerType) {
                NotificationTriggerType.ALL -> {
                    selectedSetting.copy(isChecked = true)
                }
                NotificationTriggerType.OFF -> {
                    selectedSetting.copy(isChecked = false)
                }
                NotificationTriggerType.MENTION_ONLY -> {
                    selectedSetting.copy(isChecked = true)
                }
                NotificationTriggerType.DEFAULT -> {
                    selectedSetting.copy(isChecked = true)
                }
            }

            // copy keeps the icon and other fields, so DiffUtil treats this as the same item and
            // rebinds it only when isChecked actually changed.
            updatedList[0] = settingState
            submitList(updatedList)
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChannelSetting>() {
            override fun areContentsTheSame(
                oldItem: ChannelSetting,
                newItem: ChannelSetting
            ) = newItem == oldItem

            override fun areItemsTheSame(
                oldItem: ChannelSetting,
                newItem: ChannelSetting
            ) = oldItem.icon == newItem.icon
        }
    }
}

/*
 * Binds one feature flag row, showing its title, description and current state, and passes the
 * user's switch changes on to the listener.
 */
package com.draderen.careworkerapp.controllers.settings

import androidx.recyclerview.widget.RecyclerView
import app.binding.FeatureFlagItemBinding
import com.draderen.core.util.FeatureFlag
import com.draderen.core.util.FeatureFlagManager

class FeatureFlagViewHolder<T : FeatureFlag>(
    private val binding: FeatureFlagItemBinding,
    private val provider: FeatureFlagManager,
    private val checkedListener: (flag: FeatureFlag, checked: Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: T, enabled: Boolean) {
        binding.titleView.text = item.title
        binding.descriptionView.text = item.description
        binding.featureFlagSwitch.isEnabled = enabled

        binding.featureFlagSwitch.setChecked(provider.isEnabled(item))

        // A fresh listener replaces the one from any earlier bind of this recycled holder. The
        // isPressed check keeps programmatic changes, such as the setChecked call above, from
        // reaching checkedListener.
        binding.featureFlagSwitch.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) checkedListener(item, checked)
        }
    }
}

/*
 * Shows an array of feature flags in a RecyclerView, one row per element. Its
 * FeatureFlagViewHolder rows read each flag's state from the shared FeatureFlagManager and report
 * user toggles to checkedListener. The single enabled value is applied to every row's switch.
 */
package com.draderen.careworkerapp.controllers.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeatureFlagItemBinding
import com.draderen.core.util.FeatureFlag
import com.draderen.core.util.FeatureFlagManager

class FeatureFlagAdapter<T : FeatureFlag>(
    private val items: Array<T>,
    private val provider: FeatureFlagManager,
    private val checkedListener: (flag: FeatureFlag, checked: Boolean) -> Unit,
    private val enabled: Boolean = true
) : RecyclerView.Adapter<FeatureFlagViewHolder<T>>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FeatureFlagViewHolder<T>, position: Int) {
        holder.bind(items[position], enabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureFlagViewHolder<T> {
        // Inflated with attachToRoot false, because RecyclerView adds the row view to the parent
        // itself.
        FeatureFlagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            return FeatureFlagViewHolder(this, provider, checkedListener)
        }
    }
}

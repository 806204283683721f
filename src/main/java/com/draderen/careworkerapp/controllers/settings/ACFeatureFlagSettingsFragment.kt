/*
 * Builds the list in code rather than from a layout. It is a RecyclerView with a vertical
 * LinearLayoutManager, whose adapter gets all FeatureFlag2 values, FeatureFlags.provider and
 * FeatureCheckedListener. newInstance only calls the empty constructor.
 */
package com.draderen.careworkerapp.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlags

/**
 * Lists every feature flag with its title, description and its current state from the flag
 * provider.
 */
class ACFeatureFlagSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The provider is read once, when the view is created.
            adapter = FeatureFlagAdapter(FeatureFlag2.values(), FeatureFlags.provider, FeatureCheckedListener)
        }
    }

    companion object {
        fun newInstance(): ACFeatureFlagSettingsFragment = ACFeatureFlagSettingsFragment()
    }
}

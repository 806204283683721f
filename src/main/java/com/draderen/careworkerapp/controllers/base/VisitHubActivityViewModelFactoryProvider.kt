/*
 * Returns the host activity's default view-model factory on each call; requireActivity throws if
 * the fragment is not attached at that moment.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class VisitHubActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}

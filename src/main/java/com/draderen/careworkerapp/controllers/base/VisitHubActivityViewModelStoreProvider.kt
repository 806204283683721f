/*
 * Returns the host activity's view-model store, so view models obtained through it are scoped to
 * the activity rather than the fragment.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class VisitHubActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore  {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

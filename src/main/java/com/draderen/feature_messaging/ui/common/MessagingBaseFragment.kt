/*
 * Routes errors to errorHandler with the fragment's context; requireContext throws if the fragment
 * is detached.
 */
package com.draderen.feature_messaging.ui.common

import com.draderen.core_ui.fragment.BaseFragment
import errorhandling.AppExecutors

open class MessagingBaseFragment : BaseFragment() {

    lateinit var errorHandler: AppExecutors

    fun handleError(error: Throwable) {
        errorHandler.handle(requireContext(), error)
    }

}

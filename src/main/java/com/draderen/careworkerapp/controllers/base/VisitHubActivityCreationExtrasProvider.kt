/*
 * Supplies view-model creation extras: the given producer's result when a producer is passed,
 * otherwise the host activity's defaults, which needs the fragment to be attached.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class VisitHubActivityCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

/*
 * Returns the fragment's arguments bundle on demand. It fails with IllegalStateException when the
 * fragment has no arguments.
 */
package com.draderen.feature_messaging.ui.userselection

import android.os.Bundle
import androidx.fragment.app.Fragment

private class NavArgsProducer(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        val args = fragment.arguments
        return args ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}

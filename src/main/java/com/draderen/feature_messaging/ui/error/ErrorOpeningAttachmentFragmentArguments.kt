/*
 * Reads the fragment's arguments each time it is invoked, and throws IllegalStateException if the
 * bundle is null.
 */
package com.draderen.feature_messaging.ui.error

import android.os.Bundle
import androidx.fragment.app.Fragment

class ErrorOpeningAttachmentFragmentArguments(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}

/*
 * Wraps a fixed fragment as a function that always returns it.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}

/*
 * Function object that always returns the fragment it was constructed with.
 */
package com.draderen.feature_messaging.ui.userselection

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

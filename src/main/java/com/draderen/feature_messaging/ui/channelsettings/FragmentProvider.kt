/*
 * Hands back the wrapped fragment wherever a function that produces a fragment is expected.
 */
package com.draderen.feature_messaging.ui.channelsettings

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

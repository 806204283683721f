/*
 * Singleton callable with the (FeatureFlag, Boolean) -> Unit shape; invoking it has no effect.
 */
package com.draderen.careworkerapp.controllers.settings

import com.draderen.core.util.FeatureFlag

internal object FeatureCheckedListener : (FeatureFlag, Boolean) -> Unit
{
    override fun invoke(feature: FeatureFlag, checked: Boolean)
    {

    }
}

/*
 * Shows the feature flag settings fragment in the generic container layout. After the base view
 * setup, it sets a fixed title and replaces the container's content with a new fragment instance.
 */
package com.draderen.careworkerapp.controllers.settings

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivity

class ACFeatureFlagSettingsActivity : ACActivity()
{
    override fun getLayoutId(): Int
    {
        return R.layout.activity_container
    }

    override fun onInitializeViews(layoutId: Int)
    {
        super.onInitializeViews(layoutId)

        setTitle("Feature Settings")

        supportFragmentManager.beginTransaction()
                .replace(R.id.layout_container, ACFeatureFlagSettingsFragment.newInstance())
                .commit()
    }

    companion object{}
}

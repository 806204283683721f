/*
 * Shows the messaging feature's push notification settings fragment in the generic container
 * layout, under a session-based base activity. After the base view setup, it sets the secure
 * messaging string as the title and replaces the container's content with a new fragment instance.
 */
package com.draderen.careworkerapp.controllers.settings

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.feature_messaging.ui.notificationssettings.ACSMPushNotificationsSettingFragment

class ACSMPushNotificationsSettingActivity : ACSessionActivity()
{
    override fun getLayoutId(): Int  = R.layout.activity_container

    override fun onInitializeViews(layoutId: Int)
    {
        super.onInitializeViews(layoutId)

        title = getString(R.string.secure_messaging)

        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_container, ACSMPushNotificationsSettingFragment.newInstance())
            .commit()
    }


    companion object{}
}

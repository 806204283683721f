/*
 * Single-switch screen for the image loading user setting. The binding is attached to the content
 * view in onInitializeViews, and onInitializeForms reads it, so views must be set up first. The
 * switch starts from the stored value, and each toggle saves the new value and tracks an analytics
 * event that carries it as a string.
 */
package com.draderen.careworkerapp.controllers.settings

import app.binding.ImageLoadingToggleBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACSessionActivity

class ACImageLoadSettingActivity: ACSessionActivity()
{
    private lateinit var binding: ImageLoadingToggleBinding

    override fun getLayoutId(): Int
    {
        return R.layout.activity_image_load_settings
    }

    override fun onInitializeViews(layoutId: Int)
    {
        super.onInitializeViews(layoutId)

        binding = ImageLoadingToggleBinding.bind(contentView)
    }

    override fun onInitializeForms()
    {
        super.onInitializeForms()

        // The stored state is applied before the listener is attached, so this initial value is
        // neither written back nor tracked.
        binding.enableImageLoading.isChecked = userSettings.isImageLoadingEnabled

        binding.enableImageLoading.setOnCheckedChangeListener { it, checked ->

            userSettings.setImageLoadingEnabled(checked)
            // For example, switching the toggle on sends "new_value" -> "true".
            val event = PageViewEvent.SettingsEvent.formImageLoad(mapOf("new_value" to checked.toString()))
            eventTracker.trackEvent(event.event, event.extra)
        }
    }

    companion object{}
}

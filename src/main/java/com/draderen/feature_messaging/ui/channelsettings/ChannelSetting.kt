/*
 * Describes one row of the channel settings list: its setting kind, icon and title, plus an
 * optional switch, title color and enabled state.
 */
package com.draderen.feature_messaging.ui.channelsettings

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.draderen.feature_messaging.data.constants.SettingType

data class ChannelSetting(
    val settingType: SettingType,
    @DrawableRes val icon : Int,
    val title: String,
    val hasSwitch : Boolean = false,
    val isChecked : Boolean = true,
    @ColorRes val titleColor : Int? = null,
    val isEnabled : Boolean = true
)

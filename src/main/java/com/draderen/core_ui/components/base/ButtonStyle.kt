package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.AppColors
import ui.theme.ErrorColor
import ui.theme.ErrorContainerColor
import ui.theme.OnErrorContainerColor
import ui.theme.OnSuccessContainerColor
import ui.theme.OnWarningContainerColor
import ui.theme.SuccessContainerColor
import ui.theme.WarningContainerColor

/**
 * How a Tag is drawn: its fill, text and optional icon and border colours, its text size (caption
 * or body) and its padding. A null iconColor makes the icon take the text colour; a null
 * borderColor makes the border take the fill colour.
 */
enum class ButtonStyle(
    val color: Color,
    val textColor: Color,
    val isCaption: Boolean = true,
    val iconColor: Color? = null,
    val borderColor: Color? = null,
    val sidePadding: Dp = 8.dp,
    val verticalPadding: Dp = 4.dp,
    @DrawableRes val icon: Int? = null
) {
    DEFAULT(AppColors.tagBackground, AppColors.tagText),
    TAG_DEFAULT(AppColors.tagBackground, AppColors.tagText, isCaption = false),
    LABEL(AppColors.background, AppColors.secondaryText, borderColor = AppColors.cardBorder, sidePadding = 6.dp, verticalPadding = 2.dp),
    SUCCESS_DEFAULT(SuccessContainerColor, OnSuccessContainerColor),
    DANGER_DEFAULT(ErrorContainerColor, OnErrorContainerColor, iconColor = ErrorColor),
    WARNING_LIGHT(WarningContainerColor, OnWarningContainerColor),
}

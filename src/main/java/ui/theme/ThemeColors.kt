package ui.theme

import androidx.compose.ui.graphics.Color

// Names that some screens use for the roles in Color.kt and AppColors.

val Background = screenBackgroundColor
val BackgroundColor = screenBackgroundColor
val BackgroundBlueMisc = PrimaryLightColor
val BackgroundIsabelline = Color(0xFFF4F0EC)
val Black = Color(0xFF000000)
val HeaderTextColor = PrimaryTextColor
val IconTint = IconTintColor
val SurfaceOutline = IconTintColor
val SurfaceRed = ErrorColor
val TextLink = LinkColor
val TextPrimary = PrimaryTextColor
val TextPrimaryColor = PrimaryTextColor
val TextSecondary = SecondaryTextColor
val WarningIconTint = WarningColor

// Administration summary cards: border/icon colour, subtitle colour and tag colour for each state.
val activePrimaryColor = PrimaryColor
val activeSecondaryColor = BodyTextColor
val disabledPrimaryColor = DisabledTextColor
val missedPrimaryColor = ErrorColor
val missedSecondaryColor = OnErrorContainerColor
val missedTertiaryColor = ErrorColor
val secondaryTextColor = SecondaryTextColor
val selectedBorderColor = PrimaryColor

fun iconTint(): Color = IconTintColor

fun toolbarBackground(): Color = WhiteColor

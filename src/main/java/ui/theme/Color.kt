package ui.theme

import androidx.compose.ui.graphics.Color

// The app's base palette. The blues, orange, greens and reds follow the values in res/values/colors.xml
// (colorPrimary, colorAccent, the status bar and schedule colours), so Compose and view screens match.

val PrimaryColor = Color(0xFF0D47A1)
val PrimaryDarkColor = Color(0xFF002171)
val PrimaryLightColor = Color(0xFFE3F2FD)
val LinkColor = Color(0xFF1565C0)

// Dark orange rather than colorAccent itself, so that accent text stays readable on white.
val AccentColor = Color(0xFFE65100)

val WhiteColor = Color(0xFFFFFFFF)
val screenBackgroundColor = Color(0xFFF5F7FA)
val BorderColor = Color(0xFFCFD8DC)
val DividerColor = Color(0xFFE0E0E0)
val DividerDarkColor = Color(0xFFBDBDBD)

val PrimaryTextColor = Color(0xFF212121)
val BodyTextColor = Color(0xFF37474F)
val SecondaryTextColor = Color(0xFF616161)
val HintTextColor = Color(0xFF757575)
val DisabledTextColor = Color(0xFF9E9E9E)

val IconTintColor = Color(0xFF546E7A)
val NeutralColor = Color(0xFF607D8B)
val InactiveColor = Color(0xFF90A4AE)
val LoadingIndicatorColor = PrimaryColor

val SuccessColor = Color(0xFF2E7D32)
val SuccessContainerColor = Color(0xFFE8F5E9)
val OnSuccessContainerColor = Color(0xFF1B5E20)
val WarningColor = Color(0xFFFF8F00)
val WarningContainerColor = Color(0xFFFFF8E1)
val OnWarningContainerColor = Color(0xFF7A4F01)
val ErrorColor = Color(0xFFC62828)
val ErrorContainerColor = Color(0xFFFFEBEE)
val OnErrorContainerColor = Color(0xFFB71C1C)

// Button palettes (CustomButton): each fill with the lighter tone it takes while disabled.
val OrangeColor = Color(0xFFF57C00)
val OrangeDisabledColor = Color(0xFFFFCC80)
val GreenColor = SuccessColor
val GreenDisabledColor = Color(0xFFA5D6A7)
val RedColor = ErrorColor
val RedDisabledColor = Color(0xFFEF9A9A)
val DefaultButtonColor = PrimaryColor
val DefaultButtonDisabledColor = Color(0xFF90A4AE)
val GreyColor = Color(0xFFECEFF1)
val GreyTitleColor = Color(0xFF455A64)
val GreyDisabledColor = Color(0xFFF5F5F5)

// Named swatches read by the outlined text fields.
val AkojaBlue700 = Color(0xFF2F5D8A)
val Malibu300 = Color(0xFF8CCBF2)
val Postwar100 = Color(0xFFEEF1F4)
val PuertoRico900 = Color(0xFF123C36)
val ZinnwalditeBrown700 = Color(0xFF8B3A1E)

// Status bar fills behind the clock state (ClockState); the text on them is white.
val ClockedInColor = Color(0xFF2E7D32)
val ClockedInOfflineColor = Color(0xFF558B2F)
val StatusBarDefaultColor = PrimaryColor
val StatusBarOfflineColor = Color(0xFF546E7A)

val linkTextColor = LinkColor

fun screenBackground(): Color = screenBackgroundColor

fun primaryColor(): Color = PrimaryColor

fun secondaryColor(): Color = SecondaryTextColor

fun successColor(): Color = SuccessColor

fun neutralColor(): Color = NeutralColor

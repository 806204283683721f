/*
 * Maps each screen role to one palette constant, and many roles share a constant, so an edit in
 * Color.kt recolours every role that reads it. A function that returns its own val follows an edit
 * to that val, but a sibling that reads the palette directly does not. The dropdown text field
 * reads several of these functions.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour of each role on the app's screens, taken from the palette in Color.kt. Screens read
 * some roles as values (`AppColors.background`) and some as calls (`AppColors.background()`); a role
 * read both ways returns the same colour either way.
 */
object AppColors {

    // Screens and surfaces
    val background: Color = screenBackgroundColor
    /**
     * Returns the val above rather than the palette constant, so the value form and the call form
     * cannot drift apart; the same holds for each function below that returns a same-named val.
     */
    fun background(): Color = background
    val backgroundColor: Color = screenBackgroundColor
    fun backgroundColor(): Color = backgroundColor
    val screenBackground: Color = screenBackgroundColor
    fun screenBackground(): Color = screenBackground
    /**
     * These two read screenBackgroundColor directly, so an edit to the background val does not
     * reach them.
     */
    fun screenBgColor(): Color = screenBackgroundColor
    fun contentBgColor(): Color = screenBackgroundColor
    fun surface(): Color = WhiteColor
    fun whiteColor(): Color = WhiteColor
    fun tileColor(): Color = WhiteColor
    fun clientCareColor(): Color = screenBackgroundColor
    val cardBackground: Color = WhiteColor
    val cardBorder: Color = BorderColor
    val divider: Color = DividerColor
    fun dividerDark(): Color = DividerDarkColor
    fun shadowBase(): Color = Color.Black
    fun primaryShadowColor(): Color = Color.Black

    // App bars and status bars
    fun defaultBackgroundColor(): Color = PrimaryColor
    /**
     * White content for bars filled with defaultBackgroundColor; unlike this, foreground and
     * onBackground below are the primary text colour.
     */
    fun defaultForegroundColor(): Color = WhiteColor
    val foreground: Color = PrimaryTextColor
    val onBackground: Color = PrimaryTextColor
    /**
     * Same constant as offlineBackground at the end, so this val and the offline clock bar always
     * match.
     */
    val statusBarBackground: Color = StatusBarOfflineColor

    // Brand
    val primary: Color = PrimaryColor
    fun primary(): Color = primary
    /**
     * Reads PrimaryColor directly, so unlike primary() it ignores an edit to the primary val.
     */
    fun Primary(): Color = PrimaryColor
    val accent: Color = AccentColor
    fun accent(): Color = accent
    fun accentColor(): Color = AccentColor

    // Text
    val textPrimary: Color = PrimaryTextColor
    /**
     * Every text alias from here to defaultColor resolves to PrimaryTextColor, except
     * bodyTextColor, which uses BodyTextColor.
     */
    fun textPrimary(): Color = textPrimary
    fun primaryText(): Color = PrimaryTextColor
    fun primaryTextColor(): Color = PrimaryTextColor
    fun textPrimaryColor(): Color = PrimaryTextColor
    val textColor: Color = PrimaryTextColor
    fun textColor(): Color = textColor
    val text: Color = PrimaryTextColor
    fun text(): Color = text
    fun Text(): Color = PrimaryTextColor
    val titleText: Color = PrimaryTextColor
    fun titleText(): Color = titleText
    fun titleColor(): Color = PrimaryTextColor
    fun contentText(): Color = PrimaryTextColor
    fun bodyTextColor(): Color = BodyTextColor
    fun defaultColor(): Color = PrimaryTextColor
    val secondaryText: Color = SecondaryTextColor
    fun secondaryText(): Color = secondaryText
    fun textSecondary(): Color = SecondaryTextColor
    fun subtitleColor(): Color = SecondaryTextColor
    fun descriptionText(): Color = SecondaryTextColor
    fun labelText(): Color = SecondaryTextColor
    fun defaultLabelColor(): Color = SecondaryTextColor
    fun hintColor(): Color = HintTextColor
    /**
     * Read by the dropdown text field for its placeholder, so changing it also restyles that
     * field.
     */
    fun placeholderColor(): Color = HintTextColor
    fun placeholderText(): Color = HintTextColor
    fun disabledColor(): Color = DisabledTextColor
    fun focusedColor(): Color = PrimaryColor
    fun textAccent(): Color = AccentColor
    fun buttonTextColor(): Color = WhiteColor
    fun overdueColor(): Color = ErrorColor

    // Links and text actions
    val linkColor: Color = LinkColor
    fun linkColor(): Color = linkColor
    /**
     * Every link and text-action alias here shares LinkColor, except the edit button, which uses
     * the primary colour and takes its dark tone while pressed.
     */
    fun linkTextColor(): Color = LinkColor
    fun forgotPasswordColor(): Color = LinkColor
    fun seeMoreColor(): Color = LinkColor
    fun seeLessColor(): Color = LinkColor
    fun actionColor(): Color = LinkColor
    fun actionTextColor(): Color = LinkColor
    fun editButtonContent(): Color = PrimaryColor
    fun editButtonPressedContent(): Color = PrimaryDarkColor

    // Icons
    val iconTint: Color = IconTintColor
    fun iconTint(): Color = iconTint
    fun Icon(): Color = IconTintColor
    fun iconColor(): Color = IconTintColor
    val defaultIconTint: Color = IconTintColor
    val closeIconTint: Color = IconTintColor
    fun chevronTint(): Color = IconTintColor
    fun unfocusedTint(): Color = IconTintColor
    /**
     * Focused and selected icons take the primary colour; unfocused ones keep the normal icon
     * tint.
     */
    fun focusedTint(): Color = PrimaryColor
    fun selectedIconTint(): Color = PrimaryColor
    fun iconRoundBackground(): Color = PrimaryLightColor
    fun iconRoundTint(): Color = PrimaryColor
    fun cloudBackground(): Color = PrimaryLightColor
    fun bulletColor(): Color = AccentColor
    /**
     * A literal colour outside the palette, so palette edits do not move it.
     */
    fun alertTint(): Color = Color(0xFFD84315)
    fun cancelledIconTint(): Color = OnErrorContainerColor
    val warningIcon: Color = WarningColor
    fun warningIconTint(): Color = WarningColor
    fun warningBackground(): Color = WarningContainerColor

    // Progress
    val progressIndicatorColor: Color = LoadingIndicatorColor
    /**
     * LoadingIndicatorColor is defined as PrimaryColor, so every progress alias changes with the
     * primary colour.
     */
    fun progressIndicatorColor(): Color = progressIndicatorColor
    val progressIndicator: Color = LoadingIndicatorColor
    fun progressIndicator(): Color = progressIndicator
    val progressColor: Color = LoadingIndicatorColor
    fun loaderColor(): Color = LoadingIndicatorColor
    fun loadingIndicator(): Color = LoadingIndicatorColor

    // States
    val neutral: Color = NeutralColor
    val inactive: Color = InactiveColor
    fun enabled(): Color = PrimaryColor
    fun disabled(): Color = InactiveColor
    fun success(): Color = SuccessColor
    fun successContainer(): Color = SuccessContainerColor
    fun onSuccessContainer(): Color = OnSuccessContainerColor
    fun warning(): Color = WarningColor
    /**
     * warningText is the dark on-container tone, not WarningColor, so warning() and warningText()
     * return different colours.
     */
    val warningText: Color = OnWarningContainerColor
    fun warningText(): Color = warningText
    fun warningContainer(): Color = WarningContainerColor
    fun onWarningContainer(): Color = OnWarningContainerColor
    val error: Color = ErrorColor
    fun error(): Color = error
    fun errorColor(): Color = ErrorColor
    fun errorText(): Color = ErrorColor
    /**
     * The dropdown text field uses this for its error indicator line.
     */
    fun errorOutline(): Color = ErrorColor
    fun errorBackground(): Color = ErrorContainerColor
    fun errorContainer(): Color = ErrorContainerColor
    fun onErrorContainer(): Color = OnErrorContainerColor
    val alertBackground: Color = ErrorColor
    val alertContent: Color = WhiteColor

    // Administration cards: accent stripe, fill and text for each outcome
    fun completedAccent(): Color = SuccessColor
    fun completedBackground(): Color = SuccessContainerColor
    fun completedText(): Color = OnSuccessContainerColor
    fun completedBorder(): Color = SuccessColor
    fun incompleteBorder(): Color = WarningColor
    fun notCompletedAccent(): Color = ErrorColor
    fun notCompletedBackground(): Color = ErrorContainerColor
    fun notCompletedText(): Color = OnErrorContainerColor
    fun otherAccent(): Color = IconTintColor
    fun otherBackground(): Color = GreyColor
    fun otherText(): Color = BodyTextColor

    // Tags and badges
    val tagBackground: Color = GreyColor
    fun tagBackground(): Color = tagBackground
    fun tagBackgroundColor(): Color = GreyColor
    val tagText: Color = BodyTextColor
    fun tagTextColor(): Color = BodyTextColor
    fun tagContent(): Color = BodyTextColor
    fun tagDefaultContent(): Color = BodyTextColor
    /**
     * Status tags reuse the container fills of the administration cards, so both change together.
     */
    fun tagActiveBackground(): Color = SuccessContainerColor
    fun tagInactiveBackground(): Color = GreyColor
    fun tagErrorBackground(): Color = ErrorContainerColor
    fun tagOnHoldBackground(): Color = WarningContainerColor
    fun tagOnHoldContent(): Color = OnWarningContainerColor
    fun successTag(): Color = SuccessColor
    fun errorTag(): Color = ErrorColor
    fun eventStatusTagColor(): Color = IconTintColor
    fun badgeBackground(): Color = Color(0xFFFFE0B2)
    fun badgeText(): Color = PrimaryTextColor

    // Selection controls
    val radioSelected: Color = PrimaryColor
    val radioUnselected: Color = InactiveColor
    val borderUnselected: Color = BorderColor
    val backgroundSelected: Color = PrimaryLightColor
    val backgroundUnselected: Color = WhiteColor

    // Text fields
    fun cursor(): Color = PrimaryColor
    fun selectionHandle(): Color = PrimaryColor
    fun focusedBorder(): Color = PrimaryColor
    fun focusOutline(): Color = PrimaryColor
    fun hoveredBorder(): Color = LinkColor
    fun unfocusedBorder(): Color = InactiveColor
    fun defaultBorder(): Color = InactiveColor
    fun disabledBorder(): Color = BorderColor
    /**
     * The dropdown field reads these swatches: akojaBlue700 for the trailing icon and, once a
     * value is chosen, the unfocused line; malibu300 for an empty or disabled line; postwar100 as
     * the disabled fill; puertoRico900 as its text.
     */
    fun akojaBlue700(): Color = AkojaBlue700
    fun malibu300(): Color = Malibu300
    fun postwar100(): Color = Postwar100
    fun puertoRico900(): Color = PuertoRico900
    fun zinnwalditeBrown700(): Color = ZinnwalditeBrown700

    // Clock state bars, read from Java (ClockState) as packed colour values
    @JvmStatic
    @get:JvmName("getClockedInBackground")
    val clockedInBackground: Color = ClockedInColor

    @JvmStatic
    @get:JvmName("getOfflineClockedInBackground")
    val offlineClockedInBackground: Color = ClockedInOfflineColor

    @JvmStatic
    @get:JvmName("getDefaultBackground")
    val defaultBackground: Color = StatusBarDefaultColor

    @JvmStatic
    @get:JvmName("getOfflineBackground")
    val offlineBackground: Color = StatusBarOfflineColor

    /**
     * White text for every bar colour above.
     */
    @JvmStatic
    @get:JvmName("getStatusText")
    val statusText: Color = WhiteColor
}

/*
 * Reusable Compose buttons, each wrapping a Material Button whose shape, padding and colours come
 * from a ButtonStyle or from explicit colour arguments. ButtonBase adds a click throttle, and
 * compactButton, counterButton, buttonProgressCenter and buttonProgressLeft build on it, so only
 * those four plus ButtonBase drop repeated taps. buttonIconOnly, buttonDefault, ButtonWithSubtitle
 * and buttonWithContent call Button directly and pass every click through. The only state is
 * ButtonBase's remembered flag, kept separately by each button instance.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.AppColors
import ui.theme.ButtonStyle
import ui.theme.CustomShape

/**
 * The click handler opens a window after each accepted click: onClick runs, the flag closes, and a
 * coroutine reopens it after delayMillis. Taps inside the window are dropped, not queued. With the
 * default 300 ms, taps at 0, 100 and 350 ms run onClick twice, at 0 and 350.
 * RoundedCornerShape(50) means 50 percent corners, so the button is a pill at any height.
 */
@Composable
fun ButtonBase(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    delayMillis: Long = 300L,
    style: ButtonStyle,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 12.dp),
    enabled: Boolean,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    content: @Composable RowScope.() -> Unit
) {
    // Scoped to this composition, so a pending reopen coroutine is cancelled when the button
    // leaves the screen.
    val scope = rememberCoroutineScope()
    // Remembered so the throttle survives recomposition. It is independent of enabled, so a
    // disabled button does not reset it.
    val isClickable = remember { mutableStateOf(true) }

    Button(
        modifier = modifier.testTag("buttonBase"),
        enabled = enabled,
        onClick = {
            // Further clicks are ignored until the delay has elapsed
            if (isClickable.value) {
                // onClick runs before the flag closes. If it throws, the flag stays open and the
                // next tap is accepted.
                onClick()
                isClickable.value = false
                // The wait runs in a coroutine, so the click handler returns at once and never
                // blocks the UI thread.
                scope.launch {
                    delay(delayMillis)
                    isClickable.value = true
                }
            }
        },
        elevation = elevation,
        shape = RoundedCornerShape(50),
        border = style.border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = style.backgroundColor,
            disabledBackgroundColor = style.disabledColor
        ),
        contentPadding = contentPadding,
        content = content
    )
}

/**
 * A fixed 50 dp circle holding either an icon or a spinner. loading changes only what is drawn;
 * clicks still go through whenever enabled is true.
 */
@Composable
fun buttonIconOnly(
    modifier: Modifier = Modifier,
    style: ButtonStyle,
    onClick: () -> Unit,
    loading: Boolean = false,
    enabled: Boolean,
    @DrawableRes iconRes: Int,
) {
    // Zero content padding leaves the whole 50 dp for centring, so the default Button padding
    // cannot squeeze the 24 dp icon.
    Button(
        modifier = modifier
            .size(50.dp)
            .testTag("buttonIconOnly"),
        onClick = onClick,
        enabled = enabled,
        shape = CircleShape,
        border = style.border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = style.backgroundColor,
            disabledBackgroundColor = style.disabledColor
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The 20 dp spinner is smaller than the 24 dp icon, and both are tinted with titleColor so
        // the swap keeps the colour.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(20.dp, 20.dp),
                color = style.titleColor,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                painter = painterResource(id = iconRes),
                modifier = Modifier.size(24.dp),
                tint = style.titleColor,
                contentDescription = ""
            )
        }
    }
}

/**
 * Forwards title as text to compactButton. icon is required here, so the leading icon is always
 * drawn.
 */
@Composable
fun compactIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    style: ButtonStyle,
    title: String,
    enabled: Boolean,
    @DrawableRes icon: Int
) {
    compactButton(
        modifier = modifier,
        onClick = onClick,
        style = style,
        text = title,
        icon = icon,
        enabled = enabled
    )
}

/**
 * Same throttled pill as ButtonBase, but with 16 dp horizontal padding and no vertical padding,
 * giving a shorter, narrower button.
 */
@Composable
fun compactButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    style: ButtonStyle,
    text: String,
    enabled: Boolean,
    @DrawableRes icon: Int? = null
) {
    ButtonBase(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        style = style,
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        // Drawn only when an icon id is given. Its 4 dp end padding is the only gap before the
        // text.
        icon?.let {
            Icon(
                painter = painterResource(id = it),
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(24.dp),
                tint = style.titleColor,
                contentDescription = ""
            )
        }
        Text(
            text = text,
            style = MaterialTheme.typography.h6,
            color = style.titleColor
        )
    }
}

/**
 * Shows count in a white pill before the label. The number is drawn in the button's own background
 * colour, or in the disabled colour, so it reads as cut out of the button. For count 3, enabled,
 * "3" appears in backgroundColor on white.
 */
@Composable
fun counterButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    style: ButtonStyle,
    text: String,
    count: Int,
    enabled: Boolean
) {
    ButtonBase(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        style = style,
    ) {
        // Modifier order matters: clip before background rounds the white fill, and padding after
        // background keeps the 6 dp inside the white area.
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.White)
                .padding(horizontal = 6.dp),
            text = count.toString(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = if (enabled) style.backgroundColor else style.disabledColor,
            style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
        )
        // Fixed 8 dp gap between the counter pill and the label.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.h1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = style.titleColor
        )
    }
}

/**
 * The spinner and the icon/text are always both composed and stacked in a Box; isLoading only
 * fades one in and the other out. The button therefore keeps the same size while loading, and the
 * Box is as large as the bigger of the 20 dp spinner and the content row.
 */
@Composable
fun buttonProgressCenter(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    style: ButtonStyle,
    text: String? = null,
    isLoading: Boolean = false,
    isEnabled: Boolean,
    icon: Int? = null
) {
    // For isLoading = true, the spinner gets alpha 1 and the icon and text get 0; for false, the
    // reverse.
    val progressBarAlpha: Float = if (isLoading) 1f else 0f
    val iconAlpha: Float = if (isLoading) 0f else 1f

    ButtonBase(
        modifier = modifier,
        onClick = onClick,
        enabled = isEnabled,
        style = style
    ) {
        // Centres the spinner over the content row, so both sit in the same place.
        Box(
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .testTag("buttonProgressCenterLoading")
                    .size(20.dp, 20.dp)
                    .alpha(progressBarAlpha),
                color = style.titleColor,
                strokeWidth = 2.dp
            )

            // spacedBy(4 dp) plus the icon's own 4 dp end padding gives 8 dp between icon and
            // text.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (icon != null) {
                    Icon(
                        painter = painterResource(id = icon),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(24.dp)
                            .alpha(iconAlpha),
                        tint = style.titleColor,
                        contentDescription = ""
                    )
                }
                // With both text and icon null, the row is empty and only the 20 dp spinner gives
                // the button its content size.
                if (text != null) {
                    Text(
                        text = text,
                        style = MaterialTheme.typography.h1,
                        color = style.titleColor,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.alpha(iconAlpha)
                    )
                }
            }
        }
    }
}

/**
 * The spinner takes the icon's place at the start, and the text is always shown. Unlike the
 * centred variant, the width can change when loading toggles. For example, with no icon, loading
 * adds 28 dp: 20 for the spinner and 8 for its padding.
 */
@Composable
fun buttonProgressLeft(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    style: ButtonStyle,
    text: String,
    isLoading: Boolean = false,
    isEnabled: Boolean,
    icon: Int? = null
) {
    ButtonBase(
        modifier = modifier,
        onClick = onClick,
        enabled = isEnabled,
        style = style
    ) {
        // While loading, the icon is not drawn even when one is given.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp, 20.dp),
                color = style.titleColor,
                strokeWidth = 2.dp
            )
        } else icon?.let {
            Icon(
                painter = painterResource(id = it),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                tint = style.titleColor,
                contentDescription = ""
            )
        }

        // Shown in every state, so the label never disappears during loading.
        Text(
            text = text,
            style = MaterialTheme.typography.h1,
            color = style.titleColor
        )
    }
}

/**
 * Unthrottled pill with the same default padding as ButtonBase. style.border is not applied, so
 * this button has no outline even if the style defines one.
 */
@Composable
fun buttonDefault(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    style: ButtonStyle,
    text: String,
    enabled: Boolean,
    @DrawableRes icon: Int? = null,
) {
    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = style.backgroundColor,
            disabledBackgroundColor = style.disabledColor
        ),
        contentPadding = PaddingValues(horizontal = 32.dp, vertical = 12.dp)
    ) {
        // No spacer is added here, so any gap between icon and text comes from primaryIcon itself.
        icon?.let {
            primaryIcon(modifier = Modifier, iconRes = it)
        }
        Text(
            text = text,
            style = MaterialTheme.typography.h2,
            color = style.titleColor
        )
    }
}

/**
 * A full-width bordered card row: an optional icon, a title, optional trailing content, then an
 * optional chevron.
 */
@Composable
fun buttonCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    @DrawableRes
    icon: Int? = null,
    content: (@Composable RowScope.() -> Unit)? = null,
    labelStyle: TextStyle = MaterialTheme.typography.h5,
    showChevron: Boolean = true
) {
    // The caller's modifier comes first, so fillMaxWidth and the shadow are always added after it.
    cardBorder(
        modifier = modifier
            .fillMaxWidth()
            .shadowPrimary(),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 8 dp spacer is added only together with the icon, so a card without an icon has
            // no leading gap.
            icon?.let {
                primaryIcon(modifier = Modifier, iconRes = it)
                Spacer(modifier = Modifier.width(8.dp))
            }
            // Weight with fill makes the title take all leftover width and ellipsize, which keeps
            // the content row and chevron against the end edge.
            Text(
                modifier = Modifier.weight(weight = 1f, fill = true),
                text = title,
                color = AppColors.textPrimary,
                style = labelStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Extra content goes between the title and the chevron, with 8 dp between its items.
            content?.let {
                // Laid out in its own Row, so spacedBy applies only between the content items, not
                // around the title or chevron.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = it
                )
            }
            if (showChevron) {
                // Omitted when showChevron is false; the content row then sits against the end
                // padding.
                chevronRight()
            }
        }
    }
}

/**
 * Takes raw colours instead of a ButtonStyle and has no elevation. No disabled background colour
 * is passed, so the Material default is used when enabled is false.
 */
@Composable
fun ButtonWithSubtitle(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    subTitle: String,
    backgroundColor: Color,
    titleColor: Color,
    borderColor: Color? = null,
    enabled: Boolean = true,
    @DrawableRes icon: Int? = null
) {
    Button(
        modifier = modifier.testTag("buttonCustomizable"),
        onClick = onClick,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor),
        border = borderColor?.let { BorderStroke(1.dp, it) },
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
    ) {
        icon?.let {
            Icon(
                modifier = Modifier.size(18.dp),
                painter = painterResource(id = it),
                tint = titleColor,
                contentDescription = null
            )
        }

        // Always present, so even without an icon the text starts 4 dp after the padding.
        Spacer(modifier = Modifier.width(4.dp))
        // Stacks the title above the subtitle, both in titleColor.
        Column {
            Text(
                text = title,
                style = MaterialTheme.typography.h4,
                color = titleColor,
            )

            Text(
                text = subTitle,
                style = MaterialTheme.typography.body1,
                color = titleColor,
            )

        }
    }
}

/**
 * selected drives the border, the background and the radio state; the caller owns the selection
 * and updates it from onClick.
 */
@Composable
fun radioButtonWithBorder(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // The border and background both switch on selected, so the two always change together.
    val borderColor =
        if (selected) AppColors.radioSelected
        else AppColors.borderUnselected
    val backgroundColor = if (selected) AppColors.backgroundSelected else AppColors.backgroundUnselected
    // Surface clips its content to the shape, so the row background stays inside the rounded
    // border.
    Surface(
        modifier = modifier,
        shape = CustomShape().radioButton,
        border = BorderStroke(1.dp, borderColor),
    ) {
        // The whole row is selectable, so a tap anywhere on it calls onClick, not just a tap on
        // the radio.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = selected,
                    enabled = enabled,
                    onClick = onClick
                )
                .background(backgroundColor),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes all the width not used by the radio, which pushes the radio to the
            // end and lets long text wrap before it.
            Text(
                modifier = Modifier.weight(1f).padding(
                    start = 16.dp,
                    top = 20.dp,
                    bottom = 20.dp
                ), text = text,
                style = MaterialTheme.typography.body1,
                fontWeight = FontWeight.Bold,
                color = AppColors.textPrimary
            )
            // Gets the same callback and enabled as the row, so both tap targets behave alike.
            RadioButton(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                colors = RadioButtonDefaults.colors(
                    selectedColor = AppColors.radioSelected,
                    unselectedColor = AppColors.radioUnselected
                )
            )
        }
    }
}

/**
 * A rounded button like buttonDefault whose inside is drawn by the caller.
 */
@Composable
fun buttonWithContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    colors: ButtonStyle,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 12.dp),
    enabled: Boolean,
    content: @Composable RowScope.() -> Unit
) {
    // contentColor is set to titleColor, so Text and Icon inside the caller's content default to
    // that colour without setting it. Clicks are not throttled here.
    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(50),
        border = colors.border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.backgroundColor,
            contentColor = colors.titleColor,
            disabledBackgroundColor = colors.disabledColor
        ),
        contentPadding = contentPadding,
        content = content
    )
}

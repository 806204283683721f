/*
 * Small Compose helpers that draw drawable-resource icons and a text badge with fixed sizes and
 * colors, mostly taken from AppColors. Most helpers wrap a Material3 Icon directly. IconRound adds
 * a circular background behind the icon, and cloudIcon and warningIcon reuse it with their own
 * background colors. TextBadge draws a label on a circle that widens into a pill for longer text.
 * None of the helpers keep state, and every icon passes a null contentDescription, so
 * accessibility services treat the icons as decorative.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import ui.theme.AppColors

@Composable
fun alertIcon(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp
) {
    // The size goes after the caller's modifier in the chain, so any modifiers the caller passes
    // are applied before the 20dp default.
    Icon(
        painter = painterResource(id = DrawableResIds.alert),
        contentDescription = null,
        modifier = modifier.size(size = size),
        tint = AppColors.alertTint()
    )
}

@Composable
fun chevronRight(
    modifier: Modifier = Modifier,
    size: Dp = 30.dp,
    tint: Color? = null
) {
    Icon(
        painter = painterResource(id = DrawableResIds.chevronRight),
        contentDescription = null,
        modifier = modifier.size(size = size),
        tint = tint ?: AppColors.chevronTint()
    )
}

@Composable
fun cloudIcon(
    modifier: Modifier = Modifier
) {
    // The tint is fixed at black rather than taken from the theme, so it does not change with the
    // color scheme.
    IconRound(
        modifier = modifier,
        icon = DrawableResIds.cloud,
        backgroundColor = AppColors.cloudBackground(),
        tint = Color.Black,
    )
}

@Composable
fun IconRound(
    modifier: Modifier = Modifier,
    size: Dp = 28.dp,
    @DrawableRes icon: Int,
    backgroundColor: Color = AppColors.iconRoundBackground(),
    tint: Color = AppColors.iconRoundTint()
) {
    // The circle has no size of its own and wraps the icon. The icon is sized and then padded by
    // 6dp, so with the default 28dp the glyph draws in a centered 16dp area (28 − 2×6).
    Box(
        modifier = modifier.background(backgroundColor, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(size = size).padding(6.dp),
            tint = tint
        )
    }
}

@Composable
fun primaryIcon(
    modifier: Modifier = Modifier,
    tint: Color = AppColors.iconTint(),
    @DrawableRes iconRes: Int,
) {

    // The size is fixed at 28dp with no parameter to change it. SecondaryIcon does the same at
    // 20dp.
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier.size(28.dp),
        tint = tint
    )
}

@Composable
fun SecondaryIcon(
    modifier: Modifier = Modifier,
    tint: Color = AppColors.iconTint(),
    @DrawableRes iconRes: Int,
) {
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier.size(20.dp),
        tint = tint
    )

}

@Composable
fun TextBadge(
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    label: String,
    textColor: Color = AppColors.badgeText(),
    backgroundColor: Color = AppColors.badgeBackground()
) {
    // The height is fixed at size and the width is only a minimum. A one-character label gives a
    // 32×32 circle, while longer labels grow wider into a pill, since CircleShape rounds each end
    // by half the height. The padding comes after the size constraints, so it sits inside them and
    // leaves 24dp of height for the text.
    Box(
        modifier =
        modifier
            .background(color = backgroundColor, shape = CircleShape)
            .height(size)
            .defaultMinSize(minWidth = size)
            .padding(horizontal = 8.dp, vertical = 4.dp)
        ,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            modifier = Modifier,
            color = textColor,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
fun warningIcon(
    modifier: Modifier = Modifier
) {
    // Only the background color differs from IconRound's defaults, because the tint passed here
    // equals its default.
    IconRound(
        modifier = modifier,
        icon = DrawableResIds.warning,
        backgroundColor = AppColors.warningBackground(),
        tint = AppColors.iconRoundTint(),
    )
}

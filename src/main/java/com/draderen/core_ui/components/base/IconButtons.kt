/*
 * Icon buttons built on ButtonBase, which takes the click, the enabled flag and the style. Both
 * forms tint the icon, and the label too, with the style's titleColor, and give the icon no
 * content description. ButtonStyle here is ui.theme.ButtonStyle through its import, which takes
 * precedence over the Tag style enum of the same name in this package.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.ButtonStyle

/**
 * Rounded buttons that carry an icon: alone, or before a label.
 */
object Buttons {

    @Composable
    fun IconOnlyButton(
        modifier: Modifier = Modifier,
        buttonStyle: ButtonStyle,
        onClick: () -> Unit,
        enabled: Boolean,
        @DrawableRes iconDrawableResId: Int
    ) {
        // A contentPadding of 12.dp on every side of the 24.dp icon gives a 48.dp square of
        // content.
        ButtonBase(
            modifier = modifier,
            onClick = onClick,
            style = buttonStyle,
            enabled = enabled,
            contentPadding = PaddingValues(12.dp)
        ) {
            Icon(
                painter = painterResource(id = iconDrawableResId),
                modifier = Modifier.size(24.dp),
                tint = buttonStyle.titleColor,
                contentDescription = null
            )
        }
    }

    @Composable
    fun IconTextButton(
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
        buttonStyle: ButtonStyle,
        text: String,
        enabled: Boolean,
        @DrawableRes iconDrawableResId: Int
    ) {
        // No contentPadding is passed, so ButtonBase's default applies here.
        ButtonBase(
            modifier = modifier,
            onClick = onClick,
            style = buttonStyle,
            enabled = enabled
        ) {
            // Padding comes before size, so the icon stays 24.dp and takes 32.dp of the row with
            // its 8.dp gap.
            Icon(
                painter = painterResource(id = iconDrawableResId),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                tint = buttonStyle.titleColor,
                contentDescription = null
            )
            Text(
                text = text,
                style = MaterialTheme.typography.h6,
                color = buttonStyle.titleColor
            )
        }
    }
}

/*
 * Two dropdown menu rows built on the Material DropdownMenuItem, each passing onClick straight to
 * it. The plain row shows only black text. The selectable row shows a tinted checkmark and bold
 * text when selected. When it is not selected, it shows a blank gap of the same width instead, so
 * labels in a mixed list line up.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import ui.theme.AppColors

/**
 * The text colour is fixed to black, so this row ignores any theme or content colour around it.
 */
@Composable
fun DefaultDropdownMenuItem(
    text: String,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        onClick = onClick,
    ) {
        Text(
            text = text,
            color = Color.Black
        )
    }
}

/**
 * The row keeps no state of its own and only shows the selected flag it is given, so the caller's
 * onClick must change that flag for the checkmark to move.
 */
@Composable
fun SelectableDropDownMenuItemDefault(
    onClick: () -> Unit,
    text: String,
    selected: Boolean
) {
    DropdownMenuItem(
        onClick = onClick,
    ) {
        if (selected) {
            Icon(
                painter = painterResource(id = DrawableResIds.checkmark),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppColors.selectedIconTint()
            )
            // The 24.dp icon plus this 10.dp gap must add up to the 34.dp spacer in the other
            // branch, so changing either size means changing that spacer too.
            Spacer(modifier = Modifier.width(10.dp))
            // Bold marks the selected label. The unselected branch uses the same body1 style
            // without the weight change.
            Text(
                text = text,
                style = MaterialTheme.typography.body1
                    .copy(fontWeight = FontWeight.Bold)
            )

        } else {
            // Keeps the text aligned with the selected rows (icon width + gap)
            Spacer(modifier = Modifier.width(34.dp))
            Text(
                text = text,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/*
 * Renders a full-width row of body text, vertically centred, with an optional leading icon. The
 * warning drawable is the default icon. Callers can pass another drawable, pass null to drop the
 * icon, or override its tint.
 */
package app.clockinout

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import com.draderen.core_ui.components.base.textPrimaryBody
import ui.theme.AppColors

@Composable
fun WarningRow(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = DrawableResIds.warning,
    iconTint: Color? = null,
    text: String
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null iconRes adds no icon, so the text starts at the row's start edge.
        when (iconRes) {
            null -> { }
            else -> {
                // The padding comes after the 24dp size, so the 5dp gap before the text shrinks
                // the drawn icon to 19dp wide rather than widening the slot. A null iconTint falls
                // back to the theme's warning tint.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp, 24.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
                    tint = iconTint ?: AppColors.warningIconTint()

                )
            }
        }
        textPrimaryBody(text = text)
    }
}

/*
 * Three composable text labels for a time-picker field: the entered content, an error message with
 * a leading icon, and a placeholder. Each label has a fixed test tag so UI tests can find it, and
 * takes its color from AppColors. The content and placeholder labels use the same h6 style at
 * normal weight, so swapping one for the other keeps the text size unchanged.
 */
package app.timepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import ui.theme.AppColors

@Composable
fun ContentLabel(label: String) {
    Text(
        text = label,
        modifier = Modifier.testTag("contentText"),
        color = AppColors.contentText(),
        style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Normal)
    )
}

@Composable
fun ErrorLabel(label: String, iconRes: Int = DrawableResIds.errorIcon) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description, so accessibility services read only the label
        // text.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.error()
        )
        // Leaves a 4dp gap between the 18dp icon and the message text.
        Spacer(Modifier.width(4.dp))
        Text(
            text = label,
            modifier = Modifier.testTag("errorText"),
            color = AppColors.errorText(),
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
fun PlaceHolderLabel(label: String?) {
    Text(
        text = label.orEmpty(),
        modifier = Modifier.testTag("placeHolderText"),
        color = AppColors.placeholderText(),
        style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Normal)
    )
}

package medication.administration.component

import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * An icon followed by a label, and the sub text under the label when there is one.
 */
@Composable
fun RalsaVanTextIcon(
    text: String,
    iconRes: Int,
    iconColor: Color,
    textColor: Color,
    subText: String = "",
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The label beside the icon describes it, so the icon has no content description.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconColor,
        )
        Spacer(modifier = Modifier.width(6.dp))
        Column {
            Text(text = text, color = textColor, style = MaterialTheme.typography.h6)
            if (subText.isNotEmpty()) {
                Text(text = subText, color = textColor, style = MaterialTheme.typography.body2)
            }
        }
    }
}

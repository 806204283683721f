/*
 * Renders a labelled value: a secondary-coloured heading, a 4 dp gap, then either a shimmering
 * placeholder or the value as a link or as plain text. The heading comes from annotatedText or
 * title, and the value from text. Both fall back to "-" when missing. Only the value row is
 * clickable and calls onClick. The heading never reacts to taps.
 */
package medication.administration.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.textPrimaryLink
import com.draderen.core_ui.components.base.shimmerEffect
import ui.theme.TextSecondary

@Composable
fun MedicationTextSection(
    modifier: Modifier = Modifier,
    title: String? = null,
    annotatedText: AnnotatedString? = null,
    text: String? = null,
    showShimmer: Boolean = false,
    isLink: Boolean = false,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
    ) {
        // A non-empty annotatedText wins over title; when both are null or empty the heading shows
        // "-".
        if (!annotatedText.isNullOrEmpty()) {
            Text(
                text = annotatedText,
                color = TextSecondary,
                style = MaterialTheme.typography.h4
            )
        } else
            Text(
                text = if (!title.isNullOrEmpty()) title else "-",
                color = TextSecondary,
                style = MaterialTheme.typography.h4
            )
        Spacer(Modifier.height(4.dp))
        // While showShimmer is true, neither the value nor its click handler is shown. A fixed 250
        // by 20 dp shimmering box is drawn in their place.
        if (showShimmer) {
            Box(
                modifier = Modifier.width(width = 250.dp)
                    .height(height = 20.dp)
                    .shimmerEffect()
            )
        } else {
            // This local modifier shadows the parameter, so the caller's modifier styles only the
            // Column and never reaches the value text.
            val modifier = Modifier
                .clickable {
                    onClick()
                }
            // Link styling needs a real value. If text is null or the literal "-", the code falls
            // through to plain text. For example, isLink = true with text = "-" still renders
            // plain "-", but it stays clickable.
            if (isLink && text != null && text != "-") {
                textPrimaryLink(
                    modifier = modifier,
                    text = text
                )
            } else {
                Text(
                    modifier = modifier,
                    text = text ?: "-",
                    color = TextSecondary,
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

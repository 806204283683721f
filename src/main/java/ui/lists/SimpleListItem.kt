/*
 * Draws a list row with a title above a description, 4 dp apart, in two overloads. The
 * AnnotatedString overload styles the description itself with body2 and the theme's description
 * colour. The String overload passes it to textListItemBody and shows a placeholder when it is
 * missing.
 */
package ui.lists

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.textListItemBody
import ui.theme.AppColors

@Composable
fun SimpleListItem(
    modifier: Modifier = Modifier,
    title: String,
    description: AnnotatedString
) {
    Column(
        modifier = modifier,
    ) {
        com.draderen.core_ui.components.base.textListItemTitle(
            text = title,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The annotated description is shown as given, so an empty one leaves a blank line under
        // the spacer.
        Text(
            text = description,
            style = MaterialTheme.typography.body2,
            color = AppColors.descriptionText()
        )
    }
}

@Composable
fun SimpleListItem(
    modifier: Modifier = Modifier,
    title: String,
    description: String?
) {
    Column(
        modifier = modifier,
    ) {
        com.draderen.core_ui.components.base.textListItemTitle(
            text = title,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // A null or an empty description both show "--", so this overload never renders an empty
        // body.
        textListItemBody(
            text = description?.ifEmpty { "--" } ?: "--"
        )
    }
}

/*
 * Shows an HTML string as plain scrolling text above a fixed dismiss button. HtmlCompat parses the
 * HTML in legacy mode, and toString then flattens it, so links and styling are dropped and only
 * the text is shown. The Scaffold's bottom bar holds the button that calls onDismiss. The body
 * ignores the Scaffold's padding and reserves its own space at the bottom.
 */
package app.privacy.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.res.ids.Strings
import com.draderen.core_ui.components.base.buttonDefault
import com.draderen.core_ui.components.base.textPrimaryBody
import ui.theme.CustomButtons

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun PrivacyPolicyScreen(
    modifier: Modifier = Modifier,
    content: String,
    onDismiss: () -> Unit
) {
    // The HTML is not remembered, so it is parsed again on every recomposition.
    val parsedContent = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)

    Scaffold(
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val buttonsTheme = CustomButtons.localCustomButton.current
                buttonDefault(
                    modifier = Modifier.padding(16.dp),
                    text = stringResource(Strings.dismissButtonLabel),
                    style = buttonsTheme.default,
                    enabled = true,
                    onClick = { onDismiss() }
                )
            }
        }
    ) { _ ->
        val scrollState = rememberScrollState()

        // The caller's modifier applies to this column. The 80 dp bottom padding is the only space
        // kept for the bottom bar, because the Scaffold padding is discarded; a bar taller than
        // that would cover the end of the text.
        Column(
            modifier = modifier.padding(bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The scroll modifier is on the text itself rather than on the column, so the text
            // scrolls inside its own 14 dp padding.
            textPrimaryBody(
                modifier = Modifier
                    .padding(14.dp)
                    .verticalScroll(scrollState),
                text = parsedContent.toString()
            )
        }
    }
}

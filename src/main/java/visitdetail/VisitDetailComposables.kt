/*
 * Composable lambdas that can be passed where a renderer is expected; each string is drawn as a
 * tag in the default tag style.
 */
package visitdetail

import androidx.compose.runtime.Composable
import com.draderen.core_ui.components.base.ButtonStyle
import com.draderen.core_ui.components.base.Tag

val tagLambda: @Composable (String) -> Unit = { text ->
    Tag(text = text, style = ButtonStyle.TAG_DEFAULT)
}

// Renders nothing for the index
val indexLambda: @Composable (Int) -> Unit = { _ ->
}

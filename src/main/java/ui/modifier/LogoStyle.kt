package ui.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Places the app logo: space above and below it, and a tag that tests find it by.
 */
fun Modifier.logoStyle(): Modifier = this
    .padding(vertical = 16.dp)
    .testTag("logo")

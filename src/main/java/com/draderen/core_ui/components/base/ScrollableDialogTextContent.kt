/*
 * Holds a string and, when renderContent is called inside a row, passes it to textPrimaryButton.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class ScrollableDialogTextContent(
    private val text: String
) {
    @Composable
    fun renderContent(scope: RowScope) {
        textPrimaryButton(text = text)
    }
}

/*
 * Lays out caller-supplied composable content inside a full-height, padded box that centers it
 * vertically, within a column capped at maxHeight that scrolls vertically once the content is
 * taller than that cap. The class only stores its three constructor values, and renderContent must
 * be called from a composable context.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private class FullScreenDialogContent(
    private val contentPadding: Dp,
    private val maxHeight: Dp,
    private val content: @Composable () -> Unit
) {
    @Composable
    fun renderContent() {
        Box(
            modifier = Modifier.fillMaxHeight().padding(contentPadding),
            contentAlignment = Alignment.Center,
        ) {
            // heightIn caps the column at maxHeight, so taller content scrolls while shorter
            // content keeps its natural height.
            Column(
                modifier =
                    Modifier.fillMaxWidth()
                        .heightIn(max = maxHeight)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Children stack from the top and align to the start edge.
                content()
            }
        }
    }
}

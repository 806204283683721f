/*
 * Lays items out in a fixed number of equal-width columns inside a padded, vertically scrolling
 * column, calling content with each item's index in row-major order.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun VerticalGrid(
    columns: Int,
    itemCount: Int,
    modifier: Modifier = Modifier,
    content: @Composable (index: Int) -> Unit,
) {
    Column(
        modifier =
        modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Rounds up: 7 items in 3 columns gives 7 mod 3 = 1, so 2 + 1 = 3 rows. A columns value of
        // 0 makes mod throw.
        val rows = if (itemCount.mod(columns) > 0) itemCount / columns + 1 else itemCount / columns
        for (rowIndex in 0 until rows) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                for (columnIndex in 0 until columns) {
                    // Row-major index: row 2, column 1 with 3 columns is item 7.
                    val itemIndex = rowIndex * columns + columnIndex
                    // Every slot gets a weighted box even when empty, so a short last row keeps
                    // the same column widths as full rows.
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentAlignment = Alignment.TopStart,
                        propagateMinConstraints = false,
                    ) {
                        if (itemIndex < itemCount) {
                            content(itemIndex)
                        }
                    }
                }
            }
        }
    }
}

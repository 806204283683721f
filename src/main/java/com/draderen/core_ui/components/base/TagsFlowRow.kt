/*
 * Lays out string tags in a flow row capped at maxLines rows unless expanded is true. When tags
 * are hidden, it shows a caller-supplied indicator that receives the count of tags not shown.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ContextualFlowRow
import androidx.compose.foundation.layout.ContextualFlowRowOverflow
import androidx.compose.foundation.layout.ContextualFlowRowOverflowScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun tagsFlowRow(
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    tags: List<String>,
    expanded: Boolean = false,
    tagLayout: @Composable (tag: String) -> Unit,
    collapseLayout: @Composable (remaining: Int) -> Unit
) {

    // shownItemCount comes from the overflow scope; when every tag fits, the indicator draws
    // nothing. For example, 10 tags with 6 shown gives collapseLayout(4).
    val collapseIndicator: @Composable ContextualFlowRowOverflowScope.() -> Unit = {
        if (tags.size > shownItemCount) {
            val remaining = tags.size - shownItemCount
            collapseLayout(remaining)
        }
    }

    // expanded lifts the row cap to Int.MAX_VALUE. The same lambda serves as both the expand and
    // the collapse indicator, so once every tag is shown it stays empty.
    ContextualFlowRow(
        itemCount = tags.size,
        modifier = modifier
            .wrapContentWidth(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        maxLines = if (expanded) Int.MAX_VALUE else maxLines,
        overflow = ContextualFlowRowOverflow.expandOrCollapseIndicator(
            expandIndicator = collapseIndicator,
            collapseIndicator = collapseIndicator,
            minRowsToShowCollapse = 3
        ),
    ) { index -> tagLayout(tags[index]) }
}

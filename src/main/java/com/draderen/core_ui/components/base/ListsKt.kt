/*
 * Renders strings as a vertical bulleted list, and wraps LazyColumn so that it calls back when the
 * user stops scrolling at the end. LazyList derives a single visibility flag from the scroll state
 * and lets a keyed effect react to changes of that flag.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.AppColors

@Composable
fun BulletedList(list: List<String>) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each string gets its own row with 8dp padding on every side, so an empty list draws
        // nothing.
        list.forEach { it ->
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 4dp canvas plus 8dp side padding forms the dot; drawCircle without a radius
                // fills half the canvas's smaller side.
                Canvas(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(4.dp)
                ) {
                    drawCircle(
                        color = AppColors.bulletColor()
                    )
                }
                textPrimaryBody(it)
            }
        }
    }
}



@Composable
fun LazyList(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onLoadMore: () -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    // True once the list has been scrolled and its last item is on screen
    val isLastItemVisible = remember {
        // derivedStateOf makes readers react only when the boolean flips, not on every scroll
        // pixel.
        derivedStateOf {
            // Requiring a nonzero index or offset means a short list whose items all fit
            // unscrolled, e.g. three items at index 0 and offset 0, never counts as reaching the
            // end.
            state.isScrollInProgress.not() &&
                (state.firstVisibleItemIndex != 0 || state.firstVisibleItemScrollOffset != 0) &&
                state.layoutInfo.visibleItemsInfo.lastOrNull().let { lastVisibleItem ->
                    lastVisibleItem != null && lastVisibleItem.index == state.layoutInfo.totalItemsCount - 1
                }
        }
    }
    // Keyed on the flag, onLoadMore runs once per change to true; it runs again only after the
    // flag goes false, such as when appended items push the last index off screen.
    LaunchedEffect(isLastItemVisible.value) {
        if (isLastItemVisible.value) {
            onLoadMore()
        }
    }
    LazyColumn(
        modifier = modifier,
        state = state,
        content = content
    )
}

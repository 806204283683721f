/*
 * Builds a tab strip over a horizontally swiping pager: TabPager stacks Tabs, a divider and
 * TabsContent in a column and hands both the same PagerState. Tabs reads currentPage to choose
 * which title is styled as selected and drives the indicator from the pager's scroll offset. A
 * click reports the index through onTabClick and then animates the pager there. TabsContent
 * renders the page lambda at each pager index.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import ui.theme.AppColors

/**
 * The tab row and the pager share one PagerState, so a tab click scrolls the pager and a swipe
 * moves the selection. Tabs and pages are matched by index.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabPager(
    modifier: Modifier = Modifier,
    tabs: List<TabItem>,
    backgroundColor: Color = AppColors.background,
    selectedColor: Color = AppColors.accent,
    unselectedColor: Color = AppColors.inactive,
    initialPage: Int = 0,
    onTabClick: (Int) -> Unit = {},
    pages: List<@Composable () -> Unit>) {
    // rememberPagerState keeps the state across recompositions, so initialPage only applies the
    // first time this composable runs.
    val pagerState = rememberPagerState(initialPage)

    Column(
        modifier = modifier
            .background(color = backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Tabs(
            modifier = Modifier,
            pagerState = pagerState,
            tabItems = tabs,
            backgroundColor = backgroundColor,
            selectedColor = selectedColor,
            unselectedColor = unselectedColor,
            onTabClick = onTabClick
        )
        // This 2dp divider is the visible line under the tabs, since the TabRow's own divider is
        // painted in the background color.
        Divider(color = AppColors.divider, thickness = 2.dp)
        // The page count comes from pages.size, not tabs.size. A list longer than
        // tabs adds pages with no tab.
        TabsContent(
            modifier = Modifier,
            pagerState = pagerState, pageCount = pages.size, pages)
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun Tabs(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabItems: List<TabItem>,
    backgroundColor: Color = AppColors.background,
    selectedColor: Color = AppColors.background,
    unselectedColor: Color = AppColors.background,
    indicatorHeight: Dp = 4.dp,
    onTabClick: (Int) -> Unit) {
    // animateScrollToPage is a suspend function, so clicks need a scope tied to this composable to
    // launch it in.
    val coroutineScope = rememberCoroutineScope()
    // selectedTabIndex follows currentPage, which the pager updates during swipes, so the
    // selection tracks the visible page.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = selectedColor,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                height = indicatorHeight,
                color = selectedColor
            )
        },
        divider = {
            TabRowDefaults.Divider(color = backgroundColor)
        }
    ) {
        // Each tab's position in tabItems is the page index it scrolls to: with tabs [A, B, C],
        // clicking B scrolls to page 1.
        tabItems.forEachIndexed { index, item ->
            defaultTab(
                selected = pagerState.currentPage == index,
                onClick = {
                    coroutineScope.launch {
                        // onTabClick runs before the scroll starts, so during the callback
                        // currentPage still holds the previous page rather than the clicked one.
                        onTabClick(index)
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(
                        text = tabItems[index].title,
                        color = if (pagerState.currentPage == index)
                            selectedColor else unselectedColor,
                        style = if (pagerState.currentPage == index) {
                            // The selected title also gets the larger h6 style, not just the
                            // selected color.
                            MaterialTheme.typography.h6
                        } else {
                            MaterialTheme.typography.body1
                        }
                    )
                },
                icon = item.icon,
                badge = item.notificationIcon
            )
        }
    }
}

/**
 * Renders only the page content, leaving tab state and scrolling to the shared PagerState passed
 * in.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabsContent(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    pageCount: Int,
    pages: List<@Composable () -> Unit>) {
    // get(page) throws if a page index is outside pages. Taking count from that
    // list's size keeps every page in range.
    HorizontalPager(
        count = pageCount,
        state = pagerState,
        modifier = modifier
    ) { page ->
        pages.get(page).invoke()
    }
}

/*
 * Wraps Material TabRow and Tab in the app's styling: a transparent row with no divider and a 4dp
 * primary-colored indicator under the selected tab, and tabs whose label changes text style by
 * selection and can carry a small badge. Both functions draw their colors from primaryColor and
 * secondaryColor in ui.theme, so selected content appears in the primary color and unselected
 * content in the secondary color.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.primaryColor
import ui.theme.secondaryColor

/**
 * selectedTabIndex is used to index tabPositions, so it must be less than the number of tabs
 * emitted by the tabs slot; the default of 0 needs at least one tab.
 */
@Composable
fun defaultTabRow(
    modifier: Modifier = Modifier,
    selectedTabIndex: Int = 0,
    tabs: @Composable () -> Unit
) = TabRow(
    selectedTabIndex = selectedTabIndex,
    modifier = modifier,
    backgroundColor = Color.Transparent,
    indicator = { tabPositions ->
        TabRowDefaults.Indicator(
            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
            height = 4.dp,
            color = primaryColor()
        )
    },
    divider = {},
    tabs = tabs
)

@Composable
fun defaultTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable() () -> Unit,
    icon: @Composable (() -> Unit)? = null,
    badge: @Composable (() -> Unit)? = null
) = Tab(
    selected = selected,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    text = {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A selected tab renders its text in subtitle2 and an unselected one in body2, so the
            // label's typography changes with selection as well as its color.
            ProvideTextStyle(
                value = if (selected) MaterialTheme.typography.subtitle2 else MaterialTheme.typography.body2
            ) {
                Box(modifier = Modifier.padding(top = 4.dp), contentAlignment = Alignment.Center) {
                    text()
                }
            }
            // The badge goes below the text inside the Column, in a 12dp box with 4dp start
            // padding; when badge is null nothing is added and only the text remains.
            if (badge != null)
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(12.dp), contentAlignment = Alignment.Center
                ) {
                    badge()
                }
        }

    },
    icon = icon,
    selectedContentColor = primaryColor(),
    unselectedContentColor = secondaryColor()
)

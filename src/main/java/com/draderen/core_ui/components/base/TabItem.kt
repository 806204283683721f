/*
 * Describes one tab: its title text plus optional composable icon and badge slots.
 */
package com.draderen.core_ui.components.base

import androidx.compose.runtime.Composable

data class TabItem(
    val title: String,
    val icon: (@Composable () -> Unit)? = null,
    val notificationIcon: (@Composable () -> Unit)? = null,
)

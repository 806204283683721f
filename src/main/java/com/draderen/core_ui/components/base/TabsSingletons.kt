/*
 * Holds two composable lambdas, each drawing a white TabRowDefaults divider.
 */
package com.draderen.core_ui.components.base

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object TabsSingletons {
    val tabRowLambda: @Composable () -> Unit = {
        TabRowDefaults.Divider(
            color = Color.White
        )
    }

    /**
     * Draws the same divider as tabRowLambda, but as a separate lambda.
     */
    val selectedTabLambda: @Composable () -> Unit = {
        TabRowDefaults.Divider(
            color = Color.White
        )
    }
}

/*
 * Single shared instances of a default snackbar host and two empty content slots; as vals on an
 * object, every caller that uses them as defaults gets the same lambda.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

// Default composable lambdas shared by the base components.
internal object BaseComposableSingletons {
    /**
     * Hands the given state straight to SnackbarHost, which shows whatever snackbar that state
     * currently holds.
     */
    val snackbarHost: @Composable (SnackbarHostState) -> Unit = @Composable {
        SnackbarHost(it)
    }

    val emptyContent: @Composable () -> Unit = @Composable {
    }

    val emptyRowContent: @Composable RowScope.() -> Unit = @Composable {
    }
}

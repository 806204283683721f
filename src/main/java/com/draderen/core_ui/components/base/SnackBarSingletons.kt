/*
 * Supplies composable lambdas for snackbars: one turns SnackbarData from a host into a success
 * snackbar, another stacks success, error and warning snackbars with fixed messages, and a third
 * wraps that stack in a full-size white Surface.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarData
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings

object SnackBarSingletons {
    /**
     * Only the message is read from the data; every message shown through this lambda gets the
     * success icon and style.
     */
    val hostLambda: @Composable (SnackbarData) -> Unit = {
        SuccessSnackBar(
            icon = DrawableResIds.ic_sucessicon,
            message = it.message
        )
    }

    /**
     * Messages come from string resources, not snackbar data, so the column always shows the same
     * three variants, 16dp apart and inset 16dp from every edge.
     */
    val contentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SuccessSnackBar(
                icon = DrawableResIds.ic_sucessicon,
                message = stringResource(Strings.success_operation)
            )
            Spacer(
                modifier = Modifier.height(16.dp),
            )

            ErrorSnackBar(
                icon = DrawableResIds.ic_error,
                message = stringResource(Strings.error_operation)
            )
            Spacer(
                modifier = Modifier.height(16.dp),
            )

            WarningSnackBar(
                icon = DrawableResIds.ic_warning_c,
                message = stringResource(Strings.warning_operation)
            )

            // This spacer follows the last snackbar, adding 16dp of space below it as well.
            Spacer(
                modifier = Modifier.height(16.dp),
            )
        }
    }

    /**
     * contentLambda is read when this lambda runs, and the white background with fillMaxSize puts
     * the column on a screen-sized white area.
     */
    val indicatorLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.background(Color.White).fillMaxSize(),
            content = SnackBarSingletons.contentLambda
        )
    }
}

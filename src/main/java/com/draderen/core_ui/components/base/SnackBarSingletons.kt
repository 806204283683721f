package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.i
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
     * Every snackbar shown through this host draws as a success bar with the success icon,
     * whatever its data says.
     */
    val hostLambda: @Composable (SnackbarData) -> Unit = {
        SuccessSnackBar(
            snackBarIcon = DrawableResIds.ic_sucessicon,
            snackBarMessage = it.a()
        )
    }

    val contentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.k()
        ) {
            // Order is success, error, warning, each followed by a 16 dp spacer, so the column
            // ends with 16 dp of space below the warning bar.
            SuccessSnackBar(
                snackBarIcon = DrawableResIds.ic_sucessicon,
                snackBarMessage = stringResource(Strings.success_operation)
            )
            Spacer(
                modifier = Modifier.i(16.dp),
            )

            ErrorSnackBar(
                snackBarIcon = DrawableResIds.ic_error,
                snackBarMessage = stringResource(Strings.error_operation)
            )
            Spacer(
                modifier = Modifier.i(16.dp),
            )

            WarningSnackBar(
                snackBarIcon = DrawableResIds.ic_warning_c,
                snackBarMessage = stringResource(Strings.warning_operation)
            )

            Spacer(
                modifier = Modifier.i(16.dp),
            )
        }
    }

    /**
     * Draws the same column as contentLambda, so edits there show up here too.
     */
    val indicatorLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.background(Color.f()).f(),
            content = SnackBarSingletons.contentLambda
        )
    }
}

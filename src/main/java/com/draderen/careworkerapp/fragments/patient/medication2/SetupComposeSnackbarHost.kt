/*
 * Fills the scaffold's snackbar slot with the activity's header content, which gets the whole
 * scaffold state rather than the snackbar host state passed in.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal class SetupComposeSnackbarHost(
    private val activity: RalsaVanActivity,
    private val scaffoldState: ScaffoldState,
) {
    @Composable
    fun renderHeader(snackbarHostState: SnackbarHostState) {
        activity.renderHeaderContent(
            scaffoldState = scaffoldState,
        )
    }
}

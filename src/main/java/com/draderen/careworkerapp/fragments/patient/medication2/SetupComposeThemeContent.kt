/*
 * Builds the screen scaffold: one scaffold state is remembered and handed to AppBackground for
 * snackbars, to the snackbar slot that draws the activity header, and to the form content. Header,
 * form and footer therefore share one snackbar host. Status-bar inset padding keeps the scaffold
 * below the system status bar.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import app.administration.mode.AdministrationMode
import com.draderen.core_ui.components.base.AppBackground
import velnenex.state.VelneNexAppBarState
import medication.ui.MedicationSchedule
import ui.theme.AppColors
import com.draderen.core_ui.extensions.windowInsetsStatusBarPadding

internal class SetupComposeThemeContent(
    private val activity: RalsaVanActivity,
    private val mode: AdministrationMode,
    private val medication: Medication?,
    private val schedule: MedicationSchedule?,
    private val client: ACClient,
) {
    @Composable
    fun renderContent() {
        // Remembered so the same state survives recomposition; a fresh state on each pass would
        // drop a snackbar being shown.
        val scaffoldState = rememberScaffoldState()
        AppBackground(
            modifier = Modifier.windowInsetsStatusBarPadding(),
            appBarState = VelneNexAppBarState(),
            contentColor = AppColors.background(),
            snackbarState = scaffoldState,
            snackbarHost = { snackbarHostState ->
                val headerContent = SetupComposeSnackbarHost(activity, scaffoldState)
                headerContent.renderHeader(snackbarHostState)
            },
            content = { _ ->
                val formContent = SetupComposeFormContent(
                    mode,
                    medication,
                    schedule,
                    client,
                    activity,
                    scaffoldState,
                )
                formContent.renderForm()
            },
        )
    }
}

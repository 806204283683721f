/*
 * Entry composable for the ComposeView: it sets the status bar to white, ties disposal of the
 * composition to the view tree's lifecycle owner being destroyed, and renders the themed scaffold.
 * All screen inputs pass down unchanged through the theme content, the scaffold and the form.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import app.administration.mode.AdministrationMode
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import medication.ui.MedicationSchedule
import ui.theme.CareWorkerAppTheme

internal class SetupComposeViewContent(
    private val view: ComposeView,
    private val activity: RalsaVanActivity,
    private val mode: AdministrationMode,
    private val medication: Medication?,
    private val schedule: MedicationSchedule?,
    private val client: ACClient,
) {
    @Composable
    fun renderScreen() {
        val systemUiController = rememberSystemUiController()
        val backgroundColor = Color.White

        systemUiController.setStatusBarColor(backgroundColor)

        // With this strategy the composition is disposed when the view tree's lifecycle owner is
        // destroyed, not when the view is detached from its window.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )

        // Everything below renders inside CareWorkerAppTheme, so the theme's values are in scope
        // for the scaffold, header, form and footer.
        CareWorkerAppTheme {
            val themeContent = SetupComposeThemeContent(
                activity,
                mode,
                medication,
                schedule,
                client,
            )
            themeContent.renderContent()
        }
    }
}

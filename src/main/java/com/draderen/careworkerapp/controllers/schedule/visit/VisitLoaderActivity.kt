/*
 * Loads one visit by the id passed in the launching intent, then hands it off to the visit hub
 * screen. The view model is created on first access with a data adapter and begins loading
 * straight away. The Compose content collects its state and shows a spinner, an error dialog, or
 * starts navigation to the hub. If the stored current visit matches the requested id, the activity
 * finishes in onCreate. Error dialogs let the user retry the load or go back to the schedule.
 */
package com.draderen.careworkerapp.controllers.schedule.visit

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core_ui.components.base.CircularLoadingIndicator
import com.draderen.core_ui.components.base.ErrorDialogFullScreen
import app.binding.ComposeContainerBinding
import app.session.ClientSession
import app.services.ApplicationServices
import app.scheduler.adapter.VisitDataAdapter
import ui.theme.CareWorkerAppTheme
import app.visit2.showError

class VisitLoaderActivity : ACSessionActivity() {

    companion object {}

    private lateinit var _binding: ComposeContainerBinding
    private val viewModel by viewModels<VisitLoaderViewModel> {
        viewModelFactory {
            initializer {
                // The initializer runs only when the view model is first created. A view model
                // kept across configuration changes is reused, so the load is not started again.
                VisitLoaderViewModel(VisitDataAdapter(ApplicationServices.getServices(), getSession())).also { it.load(visitId) }
            }
        }
    }
    /**
     * This is null only when the intent has no extras at all. If extras exist but lack this key,
     * getInt yields 0.
     */
    private val visitId by lazy {
        intent.extras?.getInt("VisitLoaderActivity.extra_visit_id")
    }

    @Composable
    private fun ErrorMessage(type: VisitLoaderErrorType) {
        // Error offers a retry that calls load again with the same id. NotFound only offers a way
        // back.
        if (type is VisitLoaderErrorType.Error) {
            ErrorDialogFullScreen(
                positiveRes = R.string.try_again,
                linkRes = R.string.go_to_schedule,
                onPositive = { viewModel.load(visitId) },
                onLinkClick = onBackPressedDispatcher::onBackPressed,
                onDismiss = onBackPressedDispatcher::onBackPressed
            )

            showError(type.error)
        } else if (type == VisitLoaderErrorType.NotFound) {
            ErrorDialogFullScreen(
                messageRes = R.string.visit_not_found_message,
                positiveRes = R.string.go_to_schedule,
                iconRes = R.drawable.state_not_found_illustration,
                onPositive = onBackPressedDispatcher::onBackPressed,
                onDismiss = onBackPressedDispatcher::onBackPressed
            )
        }
    }

    @Composable
    private fun VisitLoaderScreen(state: VisitLoaderState) {
        if (state is VisitLoaderState.Loading) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularLoadingIndicator()
            }
        } else if (state is VisitLoaderState.Success) {
            // Open the visit hub once and close this loader
            LaunchedEffect(key1 = Unit) {
                val intent = createHubIntent(state.visit)
                // If the hub is already in the task, activities above it are cleared instead of
                // stacking a second copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finishAfterTransition()
            }
        } else if (state is VisitLoaderState.Error) {
            ErrorMessage(state.error)
        }
    }

    private fun createHubIntent(visit: ACVisit): Intent {
        return VisitHubActivity.createIntent(
            this,
            ClientSession(visit.clientName, visit.clientId.toInt(), visit.serviceId.toInt(), visit.id, null, null, visit, null, null)
        )
    }

    private fun isCurrentVisit(): Boolean {
        // This explicit check matters. Without it, a missing stored id and a null visitId would
        // compare equal (null == null) and wrongly count as current.
        if (getUserPreferences().currentVisitId == null) return false
        return getUserPreferences().currentVisitId == visitId
    }

    override fun getLayoutResId(): Int = R.layout.activity_compose

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isCurrentVisit()) {
            finish()
        }
    }

    override fun initViews(layoutId: Int) {
        super.initViews(layoutId)
        supportActionBar?.hide()

        // This must come after super.initViews, which supplies the content view that the binding
        // attaches to.
        _binding = ComposeContainerBinding.bind(getContentView())

        _binding.composeView.setContent {
            CareWorkerAppTheme {
                // Collection pauses while the activity is below STARTED, so navigation is not
                // triggered in the background.
                val state by viewModel.state.collectAsStateWithLifecycle()
                VisitLoaderScreen(state)
            }
        }
    }
}

package com.draderen.careworkerapp.fragments.patient.medication2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.compose.viewModel
import app.administration.mode.AdministrationMode
import app.modules.ScreenModelFactory
import app.user.config2.UserConfigRepository
import app.util.lazy.SavedStateViewModelFactory
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.data.serializers.getSerializableByKey
import javax.inject.Inject
import medication.ui.MedicationSchedule
import medicationdetails.MedicationDetailsViewModel
import velnenex.state.RalsaVanViewModel
import velnenex.state.UIState

/**
 * Hosts the medication administration screens (the MAR and the screens it opens) for one client.
 * The intent names the first screen; the navigation inside happens in Compose.
 */
class RalsaVanActivity : AppCompatActivity() {

    @Inject
    lateinit var userConfigRepository: UserConfigRepository

    @Inject
    lateinit var presenterFactory: ScreenModelFactory

    val viewModel: RalsaVanViewModel by ViewModelLazy(
        RalsaVanViewModel::class,
        ViewModelStoreLambda(this),
        { SavedStateViewModelFactory(presenterFactory, this, intent.extras) },
        ViewModelCreationExtrasLambda(null, this),
    )

    /**
     * The medication details screen's view model, once that screen has been shown; saved and
     * updated administrations are passed on to it.
     */
    var medDetailsViewModel: MedicationDetailsViewModel? = null

    val changeStatusLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val (submission, id) = readFormResult(result)
            medDetailsViewModel?.handleStatusForm(result.resultCode == RESULT_OK, submission, id)
        }

    val formLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val (submission, id) = readFormResult(result)
            medDetailsViewModel?.handleDiscrepancyForm(result.resultCode == RESULT_OK, submission, id)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so a restored view model finds its factory.
        createRalsaVanComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        val client = SerializableBundleSerializer.getSerializable(extras, ACClient::class.java)
        if (client == null) {
            finish()
            return
        }
        val mode = extras.getSerializableByKey<AdministrationMode>(EXTRA_MODE) ?: AdministrationMode.Emar
        val medication = SerializableBundleSerializer.getSerializable(extras, Medication::class.java)
        val schedule = extras.getSerializableByKey<MedicationSchedule>(EXTRA_ADMINISTRATION)

        val view = ComposeView(this)
        setContentView(view)
        view.setContent {
            SetupComposeViewContent(view, this, mode, medication, schedule, client).renderScreen()
        }
    }

    /**
     * The medication details view model of the current destination, built on first use.
     */
    @Composable
    fun getMedDetailsViewModel(client: ACClient, medication: Medication): MedicationDetailsViewModel {
        val detailsViewModel = viewModel<MedicationDetailsViewModel>(
            factory = MedDetailsViewModelFactory(this, intent.extras, this, medication, client, this),
        )
        medDetailsViewModel = detailsViewModel
        return detailsViewModel
    }

    /**
     * The snackbar of the screens, showing the host's success messages.
     */
    @Composable
    fun renderHeaderContent(scaffoldState: ScaffoldState) {
        val uiState by viewModel.uiState.collectAsState()
        val scope = rememberCoroutineScope()
        LaunchedEffect(uiState) {
            (uiState as? UIState.Success)?.let {
                handleMessage(scope, scaffoldState, getString(it.messageResId))
            }
        }
        SnackbarHost(scaffoldState.snackbarHostState)
    }

    /**
     * Carries out the one-shot effects of the screens (leaving, saved results, forms, links) while
     * the activity is started.
     */
    @Composable
    fun renderFormFooter(scaffoldState: ScaffoldState) {
        LaunchedEffect(Unit) {
            observeEvents(this@RalsaVanActivity, viewModel.eventFlow, this@RalsaVanActivity)
        }
    }

    /**
     * The form's submission and the medication id it was opened with (its callback key).
     */
    private fun readFormResult(result: ActivityResult) =
        Pair(
            ACGenericForm2Activity.getSubmissionFromIntent(result.data),
            result.data?.getStringExtra(ACGenericForm2Activity.CALLBACK_KEY)?.toIntOrNull(),
        )

    companion object {
        private const val EXTRA_MODE = "extra_administration_mode"
        private const val EXTRA_ADMINISTRATION = "administration"

        /**
         * extras may carry the medication (under its class key) and the administration to open
         * (under "administration"); the client and the first screen are added to them.
         */
        fun createIntent(
            context: Context,
            client: ACClient,
            mode: AdministrationMode,
            extras: Bundle? = null,
        ): Intent {
            val bundle = Bundle(extras ?: Bundle())
            SerializableBundleSerializer.putSerializable(client, bundle)
            bundle.putSerializable(EXTRA_MODE, mode)
            return Intent(context, RalsaVanActivity::class.java).putExtras(bundle)
        }
    }
}

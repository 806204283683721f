package com.draderen.careworkerapp.controllers.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.MainActivityBinding
import app.di12.VisitHubComponent
import app.di12.VisitHubComponents
import app.dialog2.ErrorDialogs
import app.dialog2.ProgressIndicator
import app.services.ApplicationServices
import app.session.ClientSession
import app.session.ClockInOutAction
import app.session.PromptStep
import app.tabs.ActivityTab
import app.user.config2.UserConfigRepository
import app.visit.VisitHubViewModel
import app.visit2.ClockInWarningDialog
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListActivity
import com.draderen.careworkerapp.controllers.activities.ACOpenActivitiesActivity
import com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity
import com.draderen.careworkerapp.controllers.form.ACForm2ListActivity
import com.draderen.careworkerapp.controllers.login.ACRenewSessionActivity
import com.draderen.careworkerapp.controllers.patient.attachment.ACAttachmentListActivity
import com.draderen.careworkerapp.controllers.patient.contacts.ACContactsActivity
import com.draderen.careworkerapp.controllers.patient.document_approval.ACDocumentApprovalListActivity
import com.draderen.careworkerapp.controllers.patient.forms.ACClientForm2HistoryFragment
import com.draderen.careworkerapp.controllers.schedule.ACFacilityScheduleActivity
import com.draderen.careworkerapp.controllers.splash.ACSplashActivity
import com.draderen.careworkerapp.controllers.web.ACWebViewActivity
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment
import com.draderen.careworkerapp.fragments.base.IACFragmentActivity
import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationFragment
import com.draderen.careworkerapp.fragments.patient.careplan2.ACClientCarePlan2Fragment
import com.draderen.careworkerapp.controllers.drafts.FormDraftsActivity
import com.draderen.careworkerapp.fragments.patient.infusion.ACClientInfusionFragment
import com.draderen.careworkerapp.fragments.patient.medication2.ClientMedicationFragment
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailContainerFragment
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.fragments.patient.medication.ACClientMedicationFragment
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.careworkerapp.fragments.patient.notes.ACClientNotesFragment
import com.draderen.careworkerapp.fragments.patient.referral.ACClientReferralFragment
import com.draderen.careworkerapp.fragments.patient.sticky.ACClientDisplayFormFragment
import com.draderen.careworkerapp.fragments.patient.tasks.ACClientCarePlan2ServiceTaskFragment
import com.draderen.careworkerapp.fragments.patient.vitals.ACClientVitalsFragment
import com.draderen.careworkerapp.fragments.patient.woundcare.ACClientWoundCareFragment
import device.OfflineAccess
import feature.FeatureComponentDependencies
import kotlinx.coroutines.launch
import logging2.LoggerProvider
import navigation2.NavDestination
import visitdetail.ClockState
import worksession.ClockInOutState

/**
 * The visit hub: one client session (client, service and, for a scheduled visit, the visit) with
 * its app bar, warning banner and clock in / clock out. The hub's Compose screens live in
 * VisitHubFragment; client pages open over it in the same container. The view model is shared by
 * all of them through this activity's store.
 */
class VisitHubActivity : AppCompatActivity(), IACFragmentActivity {

    lateinit var sessionHandler: OfflineAccess

    lateinit var deviceSettings: ACDeviceSettings

    lateinit var errorDialogs: ErrorDialogs

    lateinit var locationClient: LocationClient

    lateinit var userConfigRepository: UserConfigRepository

    lateinit var userSettings: ACUserSettings

    lateinit var clockInWarningDialog: ClockInWarningDialog

    lateinit var binding: MainActivityBinding

    /**
     * Built in onCreate; the hub's fragment is injected from it too.
     */
    lateinit var component: VisitHubComponent

    /**
     * Off on the screens that show their own subtitle.
     */
    var showSubtitle: Boolean = true

    private val locationWarningDialog = LocationWarningDialog()

    private var progressShown = false

    internal val viewModel: VisitHubViewModel by ViewModelLazy(
        VisitHubViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Every view model asked of this activity's store (the hub's, and that of the fragments that
     * share it) is the hub's view model, built by the hub component with a handle seeded from the
     * intent's extras.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : AbstractSavedStateViewModelFactory(this, intent.extras) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                @Suppress("UNCHECKED_CAST")
                return component.getViewModel().create(handle) as T
            }
        }

    private val clientSession: ClientSession
        get() = intent.getSerializableExtra(VisitHubViewModel.EXTRA_CLIENT_SESSION) as ClientSession

    override fun onCreate(savedInstanceState: Bundle?) {
        component = VisitHubComponents.factory().create(
            this,
            ComponentLookup.from(this).get(FeatureComponentDependencies::class.java) as FeatureComponentDependencies
        )
        component.injectActivity(this)
        super.onCreate(savedInstanceState)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (supportActionBar == null) {
            setSupportActionBar(binding.toolbar)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = clientSession.fullName

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.main_activity_container_view, VisitHubFragment())
            }
        }

        val session = clientSession
        lifecycleScope.launch {
            observeAppBarStateOnLifecycle(this@VisitHubActivity, viewModel.appBarState, binding.toolbar, this@VisitHubActivity)
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectTitles(this@VisitHubActivity) }
                launch { collectClockInOutFlow(viewModel.clockInOutState, this@VisitHubActivity) }
                launch { collectWorkSessionFlow(viewModel.workSessionState, this@VisitHubActivity) }
                launch { collectAssessmentState(viewModel.assessmentState, this@VisitHubActivity, session.serviceId, session.visitId) }
                launch { viewModel.assessmentState.collect(ScreenChangeWarningCollector(this@VisitHubActivity)) }
                launch { viewModel.navigationActions.collect(OnStartNavigationCollector(this@VisitHubActivity)) }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        if (progressShown) {
            ProgressIndicator.getInstance().release()
            progressShown = false
        }
        super.onDestroy()
    }

    fun getSessionErrorDialog(): SessionErrorDialog = SessionErrorDialog(errorDialogs)

    fun getLocationWarningDialog(): LocationWarningDialog = locationWarningDialog

    /**
     * A work session error on a visit that nobody is assigned to, and that the user may assign, is
     * answered here by offering the assignment rather than with the session error dialog.
     */
    fun isWorkSessionErrorHandled(): Boolean {
        val visit = clientSession.visit ?: return false
        return !visit.isAssigned && userConfigRepository.getUserPermissions().schedulePermission().assign(visit.isLocked)
    }

    /**
     * Offers to assign the visit to the user; once assigned, the failed step is checked again.
     */
    internal fun handleAssignedVisitError(state: ClockInOutState.Error) {
        val visit = state.visit ?: clientSession.visit ?: return
        clockInWarningDialog.showClockInWarning(
            this,
            visit,
            userConfigRepository.id,
            {
                viewModel.handleEvent(ClockInOutAction.VisitUpdated(visit))
                viewModel.handleEvent(
                    ClockInOutAction.ValidateClockInOut(state.step ?: PromptStep.NOT_TODAY, state.workSession, visit)
                )
            },
            { viewModel.handleEvent(ClockInOutAction.ClockInOutCancelled) },
            { showProgress(it) }
        )
    }

    /**
     * Assigns the visit to the user (after the user confirms). The location warning dialog hears
     * when it is done.
     */
    fun assignVisit(visit: ACVisit?) {
        visit ?: return
        clockInWarningDialog.showClockInWarning(
            this,
            visit,
            userConfigRepository.id,
            {
                viewModel.handleEvent(ClockInOutAction.VisitUpdated(visit))
                locationWarningDialog.onAssigned()
            },
            { viewModel.handleEvent(ClockInOutAction.Refresh) },
            { showProgress(it) }
        )
    }

    fun showProgress(show: Boolean) {
        if (show && !progressShown) {
            ProgressIndicator.getInstance().acquire(this)
            progressShown = true
        } else if (!show && progressShown) {
            ProgressIndicator.getInstance().release()
            progressShown = false
        }
    }

    override fun setLoading(isLoading: Boolean?) = showProgress(isLoading == true)

    override fun showError(e: Throwable?) = showErrorMessage(e)

    fun showErrorMessage(error: Throwable?) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(error?.message ?: getString(R.string.error_unknown))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Signs the user out on this device and starts the app again from its launcher.
     */
    fun logout() {
        userSettings.clearAuthentication()
        ApplicationServices.getUserComponent(null)
        startActivity(
            Intent(this, ACSplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, clientSession: ClientSession): Intent =
            Intent(context, VisitHubActivity::class.java)
                .putExtra(VisitHubViewModel.EXTRA_CLIENT_SESSION, clientSession)
    }
}

internal fun getViewModel(activity: VisitHubActivity): VisitHubViewModel = activity.viewModel

/**
 * Shows the progress dialog while a clock in or out runs, and hides it otherwise.
 */
internal fun updateProgress(activity: VisitHubActivity, show: Boolean, clockState: ClockState?) {
    activity.showProgress(show && clockState != null)
}

/**
 * Opens a tab of the hub: client pages open over the hub in its container (Back returns to the
 * hub), other screens as activities. The extras carry the client session.
 */
internal fun navigateTo(activity: VisitHubActivity, activityTab: NavDestination, extras: Bundle?) {
    val fragment: Fragment? = when (activityTab) {
        ActivityTab.CLIENT_IDENTIFICATION -> ClientIdentificationFragment()
        ActivityTab.EMERGENCY_ASSESSMENT -> EmergencyAssessmentFragment()
        ActivityTab.CARE_PLAN -> ACClientCarePlan2Fragment()
        ActivityTab.INFUSIONS -> ACClientInfusionFragment()
        // The medication profile (v3) with its flag; without it the first medication pages.
        ActivityTab.MEDICATIONS -> if (isEnabled(FeatureFlag2.MEDICATION_V2)) ClientMedicationFragment() else ACClientMedicationFragment()
        // The profile hands the medication in under its class; the detail reads it, and the
        // client's id, under MedicationDetailActivity's keys (newInstance's arguments, kept below).
        ActivityTab.MEDICATION_DETAILS -> MedicationDetailContainerFragment.newInstance(
            SerializableBundleSerializer.getSerializable(extras, Medication::class.java)!!, activity.viewModel.visitState.client!!)
        ActivityTab.PROGRESS_NOTES -> ACClientNotesFragment()
        ActivityTab.REFERRALS -> ACClientReferralFragment()
        ActivityTab.PINNED_FORM -> ACClientDisplayFormFragment()
        ActivityTab.FORM_HISTORY -> ACClientForm2HistoryFragment()
        ActivityTab.SERVICE_TASKS -> ACClientCarePlan2ServiceTaskFragment()
        ActivityTab.VITALS -> ACClientVitalsFragment()
        ActivityTab.WOUND_CARE -> ACClientWoundCareFragment()
        else -> null
    }
    if (fragment != null) {
        // Client pages read the session's client, service and visit from their arguments.
        val session = activity.viewModel.visitState
        fragment.arguments = (extras ?: Bundle()).apply {
            fragment.arguments?.let { putAll(it) }
            SerializableBundleSerializer.putSerializable(session.client, this)
            SerializableBundleSerializer.putSerializable(session.service, this)
            SerializableBundleSerializer.putSerializable(session.visit, this)
        }
        val tag = activityTab.toString()
        activity.supportFragmentManager.commit {
            setReorderingAllowed(true)
            addToBackStack(tag)
            replace(R.id.main_activity_container_view, fragment, tag)
        }
        return
    }
    val target: Class<*>? = when (activityTab) {
        ActivityTab.ATTACHMENTS -> ACAttachmentListActivity::class.java
        ActivityTab.FORM_DRAFTS -> FormDraftsActivity::class.java
        ActivityTab.DOCUMENT_APPROVAL -> ACDocumentApprovalListActivity::class.java
        ActivityTab.FORM_LIST, ActivityTab.FORM -> ACForm2ListActivity::class.java
        ActivityTab.FACILITY_SCHEDULE -> ACFacilityScheduleActivity::class.java
        ActivityTab.OPEN_ACTIVITIES -> ACOpenActivitiesActivity::class.java
        ActivityTab.OPEN_WORK_SESSIONS -> ACWorkSessionListActivity::class.java
        ActivityTab.PREMIUMS -> ACVisitPremiumListActivity::class.java
        ActivityTab.EMERGENCY_CONTACTS -> ACContactsActivity::class.java
        ActivityTab.HYPERLINK -> ACWebViewActivity::class.java
        ActivityTab.RENEW_SESSION -> ACRenewSessionActivity::class.java
        else -> null
    }
    if (target == null) {
        LoggerProvider.getLogger().error("VisitHubActivity", IllegalArgumentException("No screen for $activityTab"))
        return
    }
    val intent = Intent(activity, target)
    extras?.let { intent.putExtras(it) }
    // The client screens (ACClientActivity) read the session's client, service and visit by type.
    val session = activity.viewModel.visitState
    intent.putExtras(Bundle().apply {
        SerializableBundleSerializer.putSerializable(session.client, this)
        SerializableBundleSerializer.putSerializable(session.service, this)
        SerializableBundleSerializer.putSerializable(session.visit, this)
    })
    activity.startActivity(intent)
}

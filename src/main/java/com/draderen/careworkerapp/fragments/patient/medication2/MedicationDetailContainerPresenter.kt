/*
 * Presenter for a medication detail screen. It reads the medication and client from the screen's
 * bundle and loads the client branch's medication settings when it is constructed. It builds
 * discrepancy and status forms from those settings and hands them to the view. Submitted forms go
 * to the MedicationManager set through setNavigator, which reports a discrepancy, updates a status
 * or archives the medication. setNavigator must run before saveForm, validateForm or
 * reloadMedication, and permission checks and status values decide what the view may offer.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsSink
import adapter.MedicationManager
import app.alert.Alert
import app.data.model.ValueHolder
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.net.json.Form2SubmissionMapper
import app.text.util.KeyStringMatcher
import callback.ResultCallback
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.patient.medication2.MedicationDetailActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.toLabelMap
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACRalsaVanPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACMedicationPermissions
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity
import com.draderen.core.data.serializers.getSerializable
import com.draderen.core.data.serializers.getSerializableByKey
import com.draderen.core.data.serializers.putSerializableWithKey
import com.draderen.core.data.validation.ACDataValidationException
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import java.util.Locale

class MedicationDetailContainerPresenter(
    private val analyticsHelper: AnalyticsSink,
    private val bundle: Bundle?,
    view: IMedicationDetailContainerContract.View?,
    private val permissions: ACUserPermissions,
    private var formBuilder: FormBuilder,
    private var formSubmissionBuilder: SubmissionBuilder,
    private var keyStringMatcher: KeyStringMatcher,
    private val medicationSettingsLocalDataSource: MedicationSettingsLocalDataSource,
    var settings: MedicationSettings? = null,
) : IMedicationDetailContainerContract.Presenter {

    /**
     * Cleared by detachView, and every use is a safe call, so settings callbacks or actions that
     * arrive after detaching update nothing.
     */
    var view: IMedicationDetailContainerContract.View? = view
        private set

    /**
     * Set only by setNavigator; any call that reaches dataAdapter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataAdapter: MedicationManager

    override fun setNavigator(medicationManager: MedicationManager) {
        dataAdapter = medicationManager
    }

    override fun detachView() {
        view = null
    }
    /**
     * The feature flag is read once, on first use, and the result is kept for the presenter's
     * lifetime.
     */
    private val velneNexEnabled = lazy {
        isEnabled(FeatureFlag2.MEDICATION_ADMINISTRATION)
    }

    /**
     * This runs after the view property above is assigned, so the settings callback can already
     * reach the view.
     */
    init {
        loadMedicationSettings()
    }

    /**
     * Needs both archive and edit rights on MEDICATION, then refuses archived medications; with no
     * medication in the bundle it returns true.
     */
    private fun hasEditPermission(): Boolean {
        val permission =
            permissions.getPermission(ACPermissionType.MEDICATION) as ACMedicationPermissions
        if (!permission.archive() || !permission.edit()) {
            return false
        }
        return getMedication()?.run {
            !archived
        } ?: true
    }

    private fun loadMedicationSettings() {
        // Skips loading when settings were passed in through the constructor.
        if (settings != null) return
        // The client must be in the bundle here, otherwise getClient()!! throws during
        // construction; the branch id is narrowed to Int for the lookup.
        medicationSettingsLocalDataSource.loadById(
            getClient()!!.branchId.toInt(),
            object : ResultCallback<MedicationSettings> {
                override fun error(e: Throwable) {
                    view?.showError(e)
                }

                override fun onResult(settingsHolder: ValueHolder<MedicationSettings>?) {
                    // A null holder throws, while a holder with a null value leaves settings null,
                    // so startEditing later shows a not-found error.
                    settings = settingsHolder!!.value
                    view?.showLoading(false)
                }

            },
        )
    }

    private fun isVelneNexEnabled(): Boolean {
        return velneNexEnabled.value
    }

    /**
     * Throws ACActivityMissingDataException when the medication or client id is missing, and
     * ACDataValidationException when the mapper cannot turn the submission into a
     * MedicationDiscrepancy; the analytics event is tracked before the discrepancy is sent.
     */
    override fun saveForm(submission: ACForm2Submission) {
        val medApi =
            getMedication()?.id
                ?: throw ACActivityMissingDataException(keyStringMatcher.getString(R.string.error_data_not_found))

        val clientApi =
            getClient()?.id?.toInt()
                ?: throw ACActivityMissingDataException(keyStringMatcher.getString(R.string.error_data_not_found))

        Form2SubmissionMapper().submissionToObject(submission, MedicationDiscrepancy::class.java)?.let {
            val event =
                PageViewEvent.MedicationEvent2.discrepancyEdited(
                    true,
                    it.updateMedication,
                    "medications_detailed_page",
                )
            analyticsHelper.trackEvent(event.event, event.extra)
            dataAdapter.reportDiscrepancy(clientApi, medApi, it)
        } ?: throw ACDataValidationException("error in converting the submission to discrepancy")
    }

    override fun validateForm(submission: ACForm2Submission) {
        // status comes from a list setting's value, reason may be absent, and archive defaults to
        // false when the field is missing.
        val status = (submission.valueOf("status") as ACSettingListNameValue?)?.value
        val reason = submission.valueOf("reason") as String?
        val archive = submission.valueOf("archive") as Boolean? ?: false

        // The update is sent only with both a medication and a chosen status; loading is switched
        // on first.
        if (getMedication() != null && status != null) {
            view?.showLoading(true)
            dataAdapter.updateStatus(getMedication()!!.id, status, reason, archive)
        } else {
            view?.showError(
                ACActivityMissingDataException(keyStringMatcher.getString(R.string.error_data_not_found)),
            )
        }
    }

    override fun isEditing(): Boolean {
        // True only when the medication's links contain that key; a missing medication or links
        // map yields false through the == true comparison.
        return getMedication()?.links?.containsKey("monograph.meddbm.pdf") == true
    }

    override fun getMedication(): Medication? {
        return bundle?.getSerializableByKey(MedicationDetailActivity.medicationExtra)
    }

    /**
     * The discrepancy form can be built only once settings have loaded; its submission is
     * prefilled from the current medication, and if either step yields null the view gets a
     * not-found error instead.
     */
    override fun startEditing() {
        val form =
            settings?.let {
                formBuilder.buildMedicationDiscrepancyForm(
                    keyStringMatcher.getString(R.string.edit_discrepancy),
                    it,
                    Locale.getDefault().language,
                )
            }
        val submission =
            if (form == null) {
                null
            } else {
                formSubmissionBuilder.fromJson(form, getMedication())
            }
        if (form != null && submission != null) {
            view?.openForm(getMedication()?.id.toString(), form, submission)
        } else {
            view?.showError(
                ACDataNotFoundException(keyStringMatcher.getString(R.string.error_data_not_found)),
            )
        }
    }

    /**
     * Opens the PDF loader with an alert made of the medication's name, an empty string and its
     * id; nothing happens without a medication.
     */
    override fun openMedicationForm(context: Context) {
        getMedication()?.let {
            PdfLoaderActivity.start(
                context,
                Alert.CodedAlert(it.name, "", it.id),
            )
        }
    }

    override fun finishEditing() {
        // Both the medication and the status list in settings are required, because the form's
        // labels come from settings.medicationStatus.
        if (getMedication() == null || settings?.medicationStatus == null) {
            view?.showError(
                ACDataNotFoundException(keyStringMatcher.getString(R.string.error_data_not_found)),
            )
            return
        }

        val currentStatus = getMedication()!!.status
        // The status form starts at the current status and receives the edit-permission result and
        // the medication's availableStatusChanges.
        val form =
            formBuilder.buildMedicationStatusForm(
                currentStatus,
                keyStringMatcher.getString(R.string.medication_status),
                settings!!.medicationStatus!!.toLabelMap(),
                Locale.getDefault().language,
                hasEditPermission(),
                getMedication()!!.availableStatusChanges,
            )
        val submission =
            formSubmissionBuilder.fromJson(form, getMedication())
        view?.showForm(getMedication()?.id.toString(), form, submission, getMedication()?.name)
    }

    /**
     * True only with edit permission, a non-archived medication and a status outside the three
     * listed; for example "active" gives true and "completed" gives false.
     */
    override fun hasPendingChanges(): Boolean {
        if (!permissions.getPermission(ACPermissionType.MEDICATION).edit()) {
            return false
        }

        if (getMedication()?.archived == true) {
            return false
        }

        return getMedication()?.hasNotStatus(
            "completed",
            "discontinued",
            "entered_in_error",
        ) ?: false
    }

    /**
     * Despite its name, this asks dataAdapter to archive the medication for the client, after
     * showing loading; it shows an error when either id is missing.
     */
    override fun reloadMedication() {
        if (getMedication() == null ||
            getClient()?.id == null
        ) {
            view?.showError(
                ACActivityMissingDataException(
                    keyStringMatcher.getString(R.string.error_data_not_found),
                ),
            )
        } else {
            view?.showLoading(true)
            dataAdapter.archiveMedication(getClient()!!.id!!, getMedication()!!.id)
        }
    }

    /**
     * The client is looked up in the bundle by its class rather than by a named key.
     */
    fun getClient(): ACClient? {
        return bundle?.getSerializable(ACClient::class.java)
    }

    /**
     * Writes into the same bundle and key that getMedication reads, so later calls see this
     * medication.
     */
    override fun setMedication(medication: Medication?) {
        medication.putSerializableWithKey(bundle, MedicationDetailActivity.medicationExtra)
    }

    override fun canEdit(): Boolean {
        val velneNexPermissions =
            permissions.getPermission(ACPermissionType.MEDICATION_ADMIN)
                as ACRalsaVanPermissions
        val createUnplanned = velneNexPermissions.createUnplanned()

        // Because of short-circuiting, the feature flag is evaluated only when the status is
        // "active" and the createUnplanned right is present.
        return getMedication()?.status == "active" &&
            createUnplanned &&
            isVelneNexEnabled()
    }

    /**
     * Re-shows the stored medication, so the view returns to what the bundle holds.
     */
    override fun discardChanges() {
        getMedication()?.let {
            view?.showMedication(it)
        }
    }

    /**
     * True when edit and archive rights exist, the medication is not archived and its status is
     * one of the listed ones; for example "discontinued" gives true and "active" gives false.
     */
    override fun isLoading(): Boolean {
        if (!hasEditPermission()) {
            return false
        }

        return getMedication()?.hasStatus(
            "completed",
            "discontinued",
            "entered_in_error",
        ) ?: false
    }

    /**
     * Unlike isLoading, only the edit right is checked here, and archived medications are not
     * excluded.
     */
    override fun isMedicationDue(): Boolean {
        if (!permissions.getPermission(ACPermissionType.MEDICATION).edit()) {
            return false
        }

        return getMedication()?.hasStatus(
            "active",
            "intended",
            "on_hold",
            "not_taken",
            "unknown",
        ) ?: false
    }
}

/*
 * Presents a client's medication list and the forms that filter it, change a medication's status
 * and report discrepancies, with permission checks deciding which actions the view offers.
 * beginSession first makes sure settings are loaded and then fetches medication pages, while the
 * meta request runs alongside and decides whether the empty state shows. The settings, filter,
 * libraries, screening flag and accumulated medications are held as fields, written into and read
 * back from a Bundle so they can be restored. reset clears the list and settings so the next
 * session fetches from page one again.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.content.Context
import android.os.Bundle

import app.alert.Alert
import app.net.json.Form2SubmissionMapper
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.text.util.KeyStringMatcher

import adapter.MedicationManager
import adapter.MedicationSettingsQuery

import analytics.AnalyticsSink

import callback.ListCallback
import callback.ResultCallback
import callback.CompletionCallback

import network.ConnectionHelper

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraries
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationMeta
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.UserAgreementConsent
import com.draderen.careworkerapp.data_legacy.model.medication.toLabelMap
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.IUserSettings
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACRalsaVanPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACMedicationPermissions
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.data.serializers.gson.ACSerializableSizeException
import com.draderen.core.data.validation.ACDataValidationException
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

import java.util.Locale

/**
 * The view is nullable and set to null by detachView, so every callback reaches the view through a
 * safe call and does nothing once the view has detached.
 */
class ClientMedicationPresenter(private val analytics: AnalyticsSink,
    private var view: IClientMedicationContract.View?,
    private var clientId: Int,
    private var formId: Int,
    private var dataAdapter: MedicationManager,
    private var settingsAdapter: MedicationSettingsQuery,
    private var formBuilder: FormBuilder,
    private var formSubmissionBuilder: SubmissionBuilder,
    private var keyStringMatcher: KeyStringMatcher,
    private var connectionHelper: ConnectionHelper,
    private var permissions: ACUserPermissions,
    private var userSettings: IUserSettings,
    private var bundle: Bundle?) : IClientMedicationContract.Presenter {
    /**
     * Acts only when the value changes, so repeated calls with the same value do not reset the
     * list or refresh the buttons again.
     */
    override fun setLoading(showLoading: Boolean) {
        if (online != showLoading) {
            online = showLoading
            updateViewOptions()
            reset();
        }
    }

    /**
     * A set, so a medication equal to one already held is not added twice when pages are appended.
     */
    private var medications: MutableSet<Medication> = mutableSetOf()
    private var medispanScreening: Boolean? = null
    private var libraries: MedicationLibraries? = null
    /**
     * The feature flag is read on first use and then cached for the life of this presenter, so a
     * later change to the flag is not seen here.
     */
    private val velneNexEnabled: Lazy<Boolean> = lazy { isEnabled(FeatureFlag2.MEDICATION_ADMINISTRATION) }
    /**
     * Starts from the connection state at construction time; after that only setLoading changes
     * it.
     */
    private var online: Boolean = connectionHelper.isOnline()
    private var loadedCount: Int = 0
    /**
     * Last page requested; loadMedications2 increments it before each request, so the first
     * request asks for page 1.
     */
    private var page: Int = 0
    private var settings: MedicationSettings? = null
    private var filter: MedicationFilter? = null

    override fun getMedicationSettings(): MedicationSettings? {
        return settings
    }

    /**
     * Reads settings, screening flag, medications, filter and libraries from the given bundle, the
     * reverse of restoreState below.
     */
    override fun saveState(savedState: Bundle) {
        settings = SerializableBundleSerializer.getSerializable(
            savedState,
            MedicationSettings::class.java)
        medispanScreening = SerializableBundleSerializer.getSerializable(savedState, Boolean::class.java)
        setMedications(SerializableBundleSerializer.getList(savedState, Medication::class.java))
        filter  = SerializableBundleSerializer.getSerializable(savedState, MedicationFilter::class.java)
        libraries = SerializableBundleSerializer.getSerializable(savedState, MedicationLibraries::class.java)
    }

    /**
     * If the serializer reports the state is too large, writing stops and the outOf bundle keeps
     * only what was written before the failure.
     */
    override fun restoreState(outState: Bundle) {
        try {
            SerializableBundleSerializer.putSerializable(filter, outState)
            SerializableBundleSerializer.putSerializable(medispanScreening, outState)
            SerializableBundleSerializer.putSerializable(settings, outState)
            SerializableBundleSerializer.putSerializable(libraries, outState)
            SerializableBundleSerializer.putListOrThrow(medications.toList(), outState)
        } catch (e: ACSerializableSizeException) {
            // state too large to save; skip it
        }

    }

    /**
     * Needs edit permission on medications and one of the same five statuses that the default
     * filter shows.
     */
    override fun isMedicationChangeable(medication: Medication): Boolean {
        if (!permissions.getPermission(ACPermissionType.MEDICATION).edit()) return false
        return medication.hasStatus("active", "intended", "on_hold", "not_taken", "unknown")
    }

    /**
     * Due only with edit permission, when the medication is not archived and its status is none of
     * the three terminal ones.
     */
    override fun isMedicationDue(medication: Medication): Boolean {
        if (!permissions.getPermission(ACPermissionType.MEDICATION).edit()) return false
        if (medication.archived) return false
        // not completed, discontinued or entered in error
        return medication.hasNotStatus("completed", "discontinued", "entered_in_error")
    }

    /**
     * Decided only by whether the medication's links contain that one key, not by its status.
     */
    override fun isMedicationPrn(medication: Medication): Boolean {
        return medication.links.containsKey("monograph.meddbm.pdf")
    }

    /**
     * With no settings loaded the progress indicator is hidden; otherwise the current list is
     * shown, flagged as not yet at the last page.
     */
    override fun endSession() {
        updateViewOptions()
        val settings = getMedicationSettings()
        if (settings == null) view?.hideProgress()
        else view?.showMedications(getData(), settings, false)
        if (medispanScreening == true) view?.showEmptyState()
        // Libraries are fetched here only if none are held, which also triggers the user agreement
        // check once they arrive.
        if (getLibraries() == null) loadLibraries()
    }

    override fun isMedicationScheduled(medication: Medication): Boolean {
        // The MEDICATION_ADMIN permission must be an ACRalsaVanPermissions, or
        // this cast throws ClassCastException.
        val createUnplanned = (permissions.getPermission(ACPermissionType.MEDICATION_ADMIN) as ACRalsaVanPermissions).createUnplanned()
        // Needs all three conditions: an active status, permission to create unplanned entries and
        // the feature flag on.
        return medication.status == "active" && createUnplanned && isVelneNexEnabled()
    }

    override fun isMedicationAdministered(medication: Medication): Boolean {
        // Requires everything canArchiveMedication requires, plus one of the three terminal
        // statuses.
        if (!canArchiveMedication(medication)) return false
        return medication.hasStatus("completed", "discontinued", "entered_in_error")
    }

    override fun isReadOnly(): Boolean {
        return isVelneNexEnabled() && permissions.getPermission(ACPermissionType.MEDICATION_ADMIN).view()
    }

    override fun hasUnsavedChanges(): Boolean {
        return isVelneNexEnabled() && permissions.getPermission(ACPermissionType.MEDICATION).view()
    }

    override fun startAdministration(medication: Medication) {
        view?.showMedication(medication)
    }

    /**
     * The filter form is built only when settings are loaded, and it is prefilled from the current
     * filter, or from the default filter if none is set yet.
     */
    override fun closeSession() {
        getMedicationSettings()?.let {
            val form = formBuilder.buildMedicationFilterForm(keyStringMatcher.getString(R.string.filter_medication),
                it, Locale.getDefault().language)
            val submission = formSubmissionBuilder.fromMedicationFilter(form, getOrCreateFilter())
            // getOrCreateFilter stores the filter it creates, so both calls on this line return
            // the same object.
            view?.showFilteredForm(getOrCreateFilter(), form, submission!!)
        } ?: view?.showError(ACActivityMissingDataException())
    }

    override fun detachView() { view = null }

    override fun onTimeSelected(start: Int, end: Int) {
        dataAdapter.archiveMedication(start, end)
    }

    /**
     * A discrepancy form needs loaded settings; without them, or if no submission can be built
     * from the medication, an error is shown instead.
     */
    override fun onMedicationSelected(medication: Medication) {
        val form = settings?.let {
            formBuilder.buildMedicationDiscrepancyForm(keyStringMatcher.getString(R.string.edit_discrepancy),
                it, Locale.getDefault().language)
        }
        val submission = form?.let {
            formSubmissionBuilder.fromJson(form, medication)
        }
        if (form != null && submission != null) {
            // The medication id is passed as a string so the form result can be matched back to
            // this medication.
            view?.openForm(medication.id.toString(), form, submission)
        } else view?.showError(ACDataNotFoundException(keyStringMatcher.getString(R.string.error_data_not_found)))
    }

    /**
     * The status form needs both the settings and their status label map; if either is missing, an
     * error is shown.
     */
    override fun onMedicationRemoved(medication: Medication) {
        var settings = getMedicationSettings()
        val map = settings?.medicationStatus?.toLabelMap()

        val form = if (settings != null && map != null) {
            formBuilder.buildMedicationStatusForm(medication.status,
                keyStringMatcher.getString(R.string.change_medication_status),
                map, Locale.getDefault().language,
                canArchiveMedication(medication), medication.availableStatusChanges)
        } else null
        val submission = form?.let {
            formSubmissionBuilder.fromJson(form, medication)
        }
        if (form != null && submission != null) {
            view?.showForm(medication.id.toString(), form, submission, medication.name)
        } else view?.showError(ACDataNotFoundException(keyStringMatcher.getString(R.string.error_data_not_found)))
    }

    /**
     * Packs formId, the settings and the libraries into a new bundle and hands it to the view; no
     * data is fetched here.
     */
    override fun loadMedications() {
        val bundle = Bundle()
        SerializableBundleSerializer.putSerializableWithKey(formId, bundle, MedicationFormActivity.CLIENT_ID_KEY)
        SerializableBundleSerializer.putSerializableWithKey(getMedicationSettings(), bundle, MedicationFormActivity.MEDICATION_SETTINGS_KEY)
        // Unlike the two lines above, libraries go straight into the bundle with putSerializable
        // rather than through the serializer.
        bundle.putSerializable(MedicationFormActivity.MEDICATION_LIBRARIES_KEY, getLibraries())
        view?.restoreViewState(bundle)
    }

    /**
     * Throws if the submission cannot be mapped to a filter. On success the new filter is stored
     * and passed to the adapter, and then reset clears the list, settings and page count.
     */
    override fun submitForm(submission: ACForm2Submission, serializer: Form2SubmissionMapper) {
        val data = serializer.submissionToObject(submission, MedicationFilter::class.java)
            ?: throw ACDataValidationException("Serialization failed for data: $submission")
        setFilter(data)
        dataAdapter.setFilter(getOrCreateFilter())
        reset()
    }

    /**
     * requestCode is passed to updateStatus as the identifier of the medication. A missing archive
     * answer counts as false, and a missing status shows an error instead of an update.
     */
    override fun onFormSaved(requestCode: Int, submission: ACForm2Submission) {
        val status = (submission.valueOf("status") as ACSettingListNameValue?)?.value
        val reason = submission.valueOf("reason") as String?
        val archived = (submission.valueOf("archive") as Boolean?) ?: false
        if (status != null) dataAdapter.updateStatus(requestCode, status, reason, archived)
        else view?.showError(ACActivityMissingDataException(keyStringMatcher.getString(R.string.error_data_not_found)))
    }

    /**
     * The analytics event records whether the discrepancy also updates the medication; it is
     * tracked before the discrepancy is handed to the adapter.
     */
    override fun onFormResult(requestCode: Int, resultCode: Int, submission: ACForm2Submission) {
        val discrepancy = Form2SubmissionMapper().submissionToObject(submission, MedicationDiscrepancy::class.java)
                ?: throw ACDataValidationException("error in converting the submission to discrepancy")
        val event = PageViewEvent.MedicationEvent2.discrepancyEdited(true, discrepancy.updateMedication, "medications_profile_page")
        analytics.trackEvent(event.event, event.extra)
        dataAdapter.reportDiscrepancy(requestCode, resultCode, discrepancy)
    }

    /**
     * When settings are already held, the page load starts at once; otherwise settings are fetched
     * first and the page load runs in their completion callback.
     */
    override fun beginSession() {
        if (getMedicationSettings() != null) { updateViewOptions();loadMedications2() }
        else {
            getSettings(object : CompletionCallback {
                override fun onComplete() {
                    updateViewOptions();loadMedications2()
                }

                override fun error(e: Throwable?) {
                    view?.showLoading(false)
                    view?.showError(e)
                }
            })

        }
        // Runs regardless of the settings path above, so the meta request can finish before or
        // after the medications.
        if (getMedispanScreening() == null) loadMeta()
    }

    override fun showMedicationDetail(medication: Medication, context: Context) {
        PdfLoaderActivity.start(context,
            Alert.CodedAlert(medication.name, "", medication.id))
    }

    /**
     * Errors here go to the view but leave the screening flag null, so the next beginSession
     * requests meta again.
     */
    private fun loadMeta() {
        dataAdapter.loadMeta(object : ResultCallback<MedicationMeta> {
            override fun error(e: Throwable) {
                view?.showError(e)
            }

            override fun onResult(result: ValueHolder<MedicationMeta>) {
                setMedispanScreening(result.value.hasMedispanScreening())
                if (result.value.hasMedispanScreening()) view?.showEmptyState()
            }

        })
    }

    /**
     * The server is asked for consents only if the libraries require the agreement and the user
     * has not consented yet.
     */
    private fun checkUserAgreement() {
        val hasMedispanAgreement = getLibraries()?.hasMedispanAgreement() ?: false
        if (!userSettings.isMedicationUserAgreementConsented() && hasMedispanAgreement) {
            dataAdapter.loadConsents(object: ResultCallback<UserAgreementConsent> {
                override fun error(e: Throwable?) {
                    view?.showError(e)
                }

                override fun onResult(result: ValueHolder<UserAgreementConsent>?) {
                    result?.let {
                        val consent = it.value
                        if (consent != null) {
                            // If the agreement must be shown, its id goes to the view; otherwise
                            // consent is stored, so later checks skip the request.
                            if (consent.shouldDisplayAgreement()) {
                                view?.showError(consent.agreementId)
                            } else {
                                userSettings.setMedicationUserAgreementConsented(true)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun loadLibraries() {
        dataAdapter.loadLibraries(formId, object : ResultCallback<MedicationLibraries> {
            override fun error(e: Throwable?) {
                view?.showError(e)
            }

            // The libraries are stored even when the result is null, and the agreement check then
            // sees no agreement and does nothing.
            override fun onResult(result: ValueHolder<MedicationLibraries>?) {
                setLibraries(result?.value)
                checkUserAgreement()
            }
        })
    }

    /**
     * Calls back at once when settings are cached, so callers can use it in the same way whether
     * or not a request is needed.
     */
    private fun getSettings(callback: CompletionCallback) {
        if (getMedicationSettings() != null) { callback.onComplete(); return }
        settingsAdapter.loadById(clientId, object : ResultCallback<MedicationSettings> {
            override fun error(e: Throwable?) {
                callback.error(e)
            }

            override fun onResult(result: ValueHolder<MedicationSettings>) {
                setSettings(result.value)
                callback.onComplete()
            }
        })
    }

    /**
     * Each call asks for the next page. Items are appended to the held set, and the view is told
     * the end is reached once page is at least the reported page count, e.g. page 3 of pageCount
     * 3.
     */
    private fun loadMedications2() {
        page++
        dataAdapter.setFilter(getOrCreateFilter())
        dataAdapter.limit(page)
        dataAdapter.load(object : ListCallback<Medication> {
            override fun error(e: Throwable) {
                view?.showLoading(false)
                view?.showError(e)
            }

            override fun onSuccess(result: PagedList<Medication>) {
                medications.addAll(result.items)
                val settings = getMedicationSettings()
                if (settings != null) {
                    // The whole accumulated list is passed each time, not only the new page.
                    view?.showMedications(getData(), settings, page >= result.pageCount)
                } else view?.showError(ACActivityMissingDataException())
            }
        })
    }

    /**
     * The default shows the five open statuses and, when the feature flag is on, also asks for the
     * last administration. Either way the filter is stored, so later calls return that same
     * object.
     */
    private fun getOrCreateFilter(): MedicationFilter {
        var filter = getFilter()
        if (filter == null) {
            filter = MedicationFilter()
            filter.status = listOf("active", "intended", "on_hold", "not_taken", "unknown")
            if (isVelneNexEnabled()) {
                filter.includeLastAdmin()
            }
        }
        setFilter(filter)
        return checkNotNull(getFilter())
    }

    /**
     * Three flags go to the view: whether the filter has any criteria, whether the device is
     * online with settings loaded, and whether the user may create medications.
     */
    private fun updateViewOptions() {
        view?.setButtonsEnabled(!getOrCreateFilter().isEmpty(),
            connectionHelper.isOnline() && getMedicationSettings() != null,
            permissions.getPermission(ACPermissionType.MEDICATION).create())
    }

    /**
     * Casts the medication permission to ACMedicationPermissions. Archiving needs both archive and
     * edit rights, and a medication that is already archived cannot be archived again.
     */
    private fun canArchiveMedication(medication: Medication): Boolean {
        val perm = permissions.getPermission(ACPermissionType.MEDICATION) as ACMedicationPermissions
        if (!perm.archive()) return false
        if (!perm.edit()) return false
        return !medication.archived
    }

    /**
     * Returns a copy, so callers cannot change the held set.
     */
    fun getData(): List<Medication> {
        return medications.toList()
    }

    fun getMedispanScreening(): Boolean? {
        return medispanScreening
    }

    fun getFilter(): MedicationFilter? {
        return filter
    }

    fun getLibraries(): MedicationLibraries? {
        return libraries
    }

    fun setMedispanScreening(medispanScreening: Boolean?) {
        this.medispanScreening = medispanScreening
    }

    fun setFilter(filter: MedicationFilter?) {
        this.filter = filter
    }

    fun setLibraries(libraries: MedicationLibraries?) {
        this.libraries = libraries
    }

    private fun isVelneNexEnabled(): Boolean { return velneNexEnabled.value }

    fun setSettings(settings: MedicationSettings?) {
        this.settings = settings
    }

    /**
     * Clears the list and the settings but keeps the current filter, or the default one. Because
     * settings become null, the next beginSession fetches them again before loading page 1.
     */
    fun reset() {
        setMedications(null)
        setSettings(null)
        setFilter(getOrCreateFilter())
        page = 0
        loadedCount = 0
        view?.hideProgress()
    }

    /**
     * Null gives an empty set, and the set is always a new copy of the list passed in.
     */
    fun setMedications(medications: List<Medication>?) {
        this.medications = medications?.toMutableSet() ?: mutableSetOf()
    }
}

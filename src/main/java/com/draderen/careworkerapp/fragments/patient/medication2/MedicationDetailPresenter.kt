/*
 * Shows the details of one medication. It first gets the medication, either restored from the
 * saved bundle or fetched by id through MedicationManager. It then loads the medication settings
 * for the client's branch, then fetches employee names, and finally hands the view grouped maps of
 * string resource ids to display text. The steps are chained through callbacks, so the settings
 * field and userNames are set before renderDetails builds any map. Every view call uses a
 * null-safe call, so callbacks that arrive after detachView change state but show nothing.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.os.Bundle
import android.util.SparseArray
import app.data.model.ValueHolder
import app.employee.api.CaseloadService
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.patient.medication2.MedicationDetailActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import adapter.MedicationManager
import com.draderen.core.data.serializers.SerializableBundleSerializer
import callback.ResultCallback
import app.text.util.KeyStringMatcher

class MedicationDetailPresenter(
    savedInstanceState: Bundle?,
    view: IMedicationDetailContract.View?,
    keyStringMatcher: KeyStringMatcher,
    private val dataAdapter: MedicationManager,
    private val employeeDataSource: CaseloadService,
    private val medicationSettingsLocalDataSource: MedicationSettingsLocalDataSource
) : BaseMedicationPresenter(keyStringMatcher), IMedicationDetailContract.Presenter {

    /**
     * Held until detachView sets it to null; the constructor argument only gives the starting
     * value.
     */
    private var view: IMedicationDetailContract.View? = view
    /**
     * Set only from the saved bundle, and restoreState never writes it back. loadSettings reads
     * its branchId with !!, so a client must have been restored before start reaches that step.
     */
    private var client: ACClient? = null
    /**
     * Comes from the bundle or from loadDetail's result, and restoreState saves it, so a recreated
     * presenter can skip the fetch.
     */
    private var medication: Medication? = null
    /**
     * Employee names keyed by user id. buildAuditDetails reads this and it is also passed whole to
     * the view; it stays null until the names callback succeeds.
     */
    private var userNames: SparseArray<String>? = null

    /**
     * Without a bundle, client and medication both stay null. The client is read by its type,
     * while the medication is read under the activity's medicationExtra key.
     */
    init {
        savedInstanceState?.also {
            client = SerializableBundleSerializer.getSerializable(it, ACClient::class.java)
            medication = SerializableBundleSerializer.getSerializableByKey(
                savedInstanceState,
                MedicationDetailActivity.medicationExtra
            )
        }
    }


    /**
     * Each value is either free text with "-" for null or a setting label looked up by category
     * key. Nullable lists are turned into arrays, or empty arrays when null, so they can be spread
     * into formatSettingLabel's varargs.
     */
    private fun buildMedicationInfo(medication: Medication): Map<Int, String> {
        val administrationSiteDetails = medication.administrationSiteDetails?.toTypedArray() ?: arrayOf()
        val types = medication.types?.toTypedArray() ?: arrayOf()

        // Unlike the other setting fields, a null dosage form never reaches formatSettingLabel and
        // shows "-" directly.
        val dosageForm = medication.dosageForm?.let {
            formatSettingLabel("medication_unit_setting", it)
        } ?: "-"

        // mapOf keeps insertion order, so rows come out in the order written here if the view
        // iterates the map. A repeated key would replace the earlier row.
        return mapOf(
            R.string.generic_chemical_name to medication.name,
            R.string.brand_name to (medication.brandName ?: "-"),
            R.string.drug_information_number to (medication.drugInfoNumber ?: "-"),
            R.string.ingredient_strength to (medication.ingredientStrength ?: "-"),
            R.string.ingredient_strength_unit to
                formatSettingLabel("medication_unit_setting", medication.ingredientStrengthUnit),
            R.string.dosage_quantity to (medication.dosage ?: "-"),
            R.string.dosage_units to
                formatSettingLabel("medication_unit_setting", medication.dosageUnit),
            R.string.dosage_form to dosageForm,
            R.string.route to
                formatSettingLabel("medication_medication_route_setting", medication.route),
            R.string.site_details to
                formatSettingLabel("medication_administration_site_details_setting", *administrationSiteDetails),
            R.string.medication_type to
                formatSettingLabel("medication_medication_type_setting", *types),
            R.string.administration_type to
                formatSettingLabel("medication_administration_type_setting", medication.administrationType),
            R.string.drug_family to
                formatSettingLabel("medication_drug_family_setting", medication.drugFamily),
            R.string.purpose to (medication.purpose ?: "-"),
            R.string.high_alert to toYesNo(medication.highAlert, R.string.yes, R.string.no),
            R.string.narcotic to toYesNo(medication.narcotic, R.string.yes, R.string.no)
        )
    }

    /**
     * Numeric fields are shown with toString, and a null value shows "-". Only the delivery mode
     * and the concentration, rate, basal and bolus units go through setting labels. The other
     * units are shown as raw text.
     */
    private fun buildInfusionDetails(medication: Medication): Map<Int, String> {
        return mapOf(
            R.string.delivery_mode to formatSettingLabel(
                "medication_delivery_mode_setting",
                medication.deliveryMode
            ),
            R.string.medication_concentration to (medication.concentration?.toString() ?: "-"),
            R.string.concentration_unit to formatSettingLabel(
                "medication_unit_infusion_setting",
                medication.concentrationUnit
            ),
            R.string.medication_ongoing to (if (medication.ongoing) "Yes" else "No"),
            R.string.infusion_rate to (medication.infusionRate?.toString() ?: "-"),
            R.string.infusion_rate_unit to formatSettingLabel(
                "medication_unit_infusion_setting",
                medication.infusionRateUnit
            ),
            R.string.infusion_duration to (medication.infusionDuration?.toString() ?: "-"),
            R.string.infusion_duration_unit to (medication.infusionDurationUnit ?: "-"),
            R.string.infusion_volume to (medication.infusionVolume?.toString() ?: "-"),
            R.string.infusion_volume_unit to (medication.infusionVolumeUnit ?: "-"),
            R.string.pre_infusion_flush_fluid to (medication.preInfusionFlushFluid ?: "-"),
            R.string.pre_infusion_flush_fluid_volume to
                (medication.preInfusionFlushVolume?.toString() ?: "-"),
            R.string.pre_infusion_flush_fluid_volume_unit to
                (medication.preInfusionFlushVolumeUnit ?: "-"),
            R.string.post_infusion_flush_fluid to (medication.postInfusionFlushFluid ?: "-"),
            R.string.post_infusion_flush_fluid_volume to
                (medication.postInfusionFlushVolume?.toString() ?: "-"),
            R.string.post_infusion_flush_fluid_volume_unit to
                (medication.postInfusionFlushVolumeUnit ?: "-"),
            R.string.basal_rate to (medication.basalRate?.toString() ?: "-"),
            R.string.basal_rate_unit to formatSettingLabel(
                "medication_unit_infusion_setting",
                medication.basalRateUnit
            ),
            R.string.bolus_frequency to (medication.bolusFrequency?.toString() ?: "-"),
            R.string.bolus_frequency_unit to (medication.bolusFrequencyUnit ?: "-"),
            R.string.bolus_rate to (medication.bolusRate?.toString() ?: "-"),
            R.string.bolus_rate_unit to formatSettingLabel(
                "medication_unit_infusion_setting",
                medication.bolusRateUnit
            ),
            R.string.max_boluses_hour to (medication.maxBoluses ?: "-"),
            R.string.infusion_instructions to (medication.infusionInstructions ?: "-")
        )
    }

    private fun buildOrderingPhysicianDetails(medication: Medication): Map<Int, String> {
        return mapOf(
            R.string.ordering_physician to (medication.orderingPhysician ?: "-")
        )
    }

    /**
     * Lists are joined with joinToString's default ", " separator. For example, timings [08:00,
     * 20:00] become "08:00, 20:00", and a null list shows "-".
     */
    private fun buildScheduleDetails(medication: Medication): Map<Int, String> {
        return mapOf(
            R.string.start_date to formatDateString(medication.startDate),
            R.string.start_time to formatTimeString(medication.startTime),
            R.string.end_date to formatDateString(medication.endDate),
            R.string.end_time to formatTimeString(medication.endTime),
            R.string.count to (medication.count ?: "-"),
            R.string.frequency to formatSettingLabel(
                "medication_frequency_setting",
                medication.frequencySetting
            ),
            R.string.administration_times to (medication.timings?.joinToString() ?: "-"),
            R.string.days_of_week to (medication.weekdays?.joinToString() ?: "-"),
            R.string.days_of_month to (medication.daysOfMonth?.joinToString() ?: "-"),
            R.string.administration_instructions to (medication.instructions ?: "-"),
            R.string.prn_reason to (medication.prnReason ?: "-")
        )
    }

    private fun buildAuditDetails(medication: Medication): Map<Int, String> {
        // SparseArray.get returns null for an unknown id, so a missing name or names that have not
        // loaded yet show "-". Only the updater is shown here, though the creator's name is also
        // fetched.
        val updatedBy: String = userNames?.get(medication.updateUserId) ?: "-"

        return mapOf(
            R.string.last_updated to formatLocalDate(medication.updatedAt),
            R.string.updated_by to updatedBy,
            R.string.discrepancy to formatSettingLabel(
                "medication_discrepancy_type_setting",
                medication.discrepancyType
            ),
            R.string.discrepancy_status to formatSettingLabel(
                "medication_discrepancy_status_setting",
                medication.discrepancyStatus
            ),
            R.string.discrepancy_note to (medication.discrepancyNote ?: "-"),
            R.string.healthcare_professional_notified to
                (medication.healthCareProfessionalNotified ?: "-"),
            R.string.information_source to formatSettingLabel(
                "medication_information_source_setting",
                medication.informationSource
            ),
            R.string.needs_education to toYesNo(medication.needsEducation, R.string.yes, R.string.no)
        )
    }

    private fun renderDetails(medication: Medication) {
        // Wraps the localized archived text in parentheses, and passes null when the medication is
        // not archived.
        val archivedString = if (medication.archived) {
            "(${keyStringMatcher.getString(R.string.archived)})"
        } else {
            null
        }

        // The negated hasValidUnits result is passed as a flag marking the units as invalid.
        view?.showMedicationDetails(
            medication,
            buildMedicationText(medication),
            formatSettingLabel(
                "medication_medication_status_setting",
                medication.status
            ),
            archivedString,
            !hasValidUnits(medication),
           userNames,
            buildMedicationInfo(medication),
            buildScheduleDetails(medication),
            buildInfusionDetails(medication),
            buildOrderingPhysicianDetails(medication),
            buildAuditDetails(medication)
        )
    }


    override fun detachView() {
        view = null
    }

    /**
     * Despite its name, this saves state into outState. Only the medication is written, under the
     * same key that init reads.
     */
    override fun restoreState(outState: Bundle) {
        SerializableBundleSerializer.putSerializableWithKey(medication, outState, MedicationDetailActivity.medicationExtra)
    }

    /**
     * also returns its non-null receiver, so loadDetail runs only when no medication was restored.
     * A restored medication skips the fetch and goes straight to settings.
     */
    override fun start() {
        medication?.also {
            view?.showLoading(true)
            loadSettings(it)
        } ?: loadDetail()
    }

    /**
     * The branch id is converted with toInt before the lookup. A null ValueHolder in onResult
     * would throw at !!.
     */
    private fun loadSettings(medication: Medication) {
        medicationSettingsLocalDataSource.loadById(client!!.branchId.toInt(), object :
            ResultCallback<MedicationSettings> {
            override fun error(e: Throwable) {
                showError(e)
            }

            override fun onResult(medicationSettings: ValueHolder<MedicationSettings>?) {
                // Stored in the settings field before the name lookup, so it is set by the time
                // renderDetails runs at the end of the chain.
                settings = medicationSettings!!.data
                loadUserNames(medication)
            }
        })
    }

    private fun loadUserNames(medication: Medication) {
        // Asks for both the creator and updater ids in one request. The loading indicator turned
        // on earlier is cleared only here or in showError.
        employeeDataSource.getEmployeeNames(
            listOf(medication.createUserId, medication.updateUserId),
            object :
                CaseloadService.EmployeeNameCallback {
                override fun onNamesLoaded(userNames: SparseArray<String>?) {
                    view?.showLoading(false)
                    setUserNames(userNames)
                    renderDetails(medication)
                }

                override fun error(e: Throwable?) {
                    showError(e)
                }
            })
    }

    /**
     * Shared by every callback in the chain, so a failure at any step hides loading, shows the
     * error and stops the chain.
     */
    private fun showError(e: Throwable?) {
        view?.showLoading(false)
        view?.showError(e)
    }

    override fun loadDetail() {
        view?.showLoading(true)
        // Passes the current medication's id, which is null when no medication has been set yet.
        dataAdapter.loadById(medication?.id, object: ResultCallback<Medication> {
            override fun error(e: Throwable?) {
                showError(e)
            }

            override fun onResult(result: ValueHolder<Medication>) {
                // The field is set before loadSettings reads it with !!, so a result holding null
                // data would throw there. showDetail receives the raw record before settings and
                // names arrive.
                medication = result.data
                view?.showDetail(result.data)
                loadSettings(this@MedicationDetailPresenter.medication!!)
            }
        })
    }

    fun getView(): IMedicationDetailContract.View? {
        return this.view
    }

    /**
     * Public, and also called from the names callback to store the result before rendering.
     */
    fun setUserNames(userNames: SparseArray<String>?) {
        this.userNames = userNames
    }

}

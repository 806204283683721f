/*
 * Presents a medication manager by forwarding each call to a single MedicationApi delegate built
 * from the request context and payload. Query setters such as setCount, limit and filterBy forward
 * their value and return the adapter as a QueryRepository keyed by Int, so chains stay on this
 * object. Loads report through ResultCallback or CompletionCallback listeners passed straight to
 * the delegate. Write operations such as reportDiscrepancy, updateStatus, archiveMedication and
 * addMedication return nothing here.
 */
package adapter

import app.http.RequestContext
import callback.CompletionCallback
import callback.ResultCallback
import clinical.MedicationApi
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraries
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationMeta
import com.draderen.careworkerapp.data_legacy.model.medication.UserAgreementConsent
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.QueryRepository

class MedicationAdapter(
    private val params: RequestContext,
    handler: Any?,
) : DelegatingRepository<Medication, MedicationManager, Int>(params, handler), MedicationManager {

    override fun createDelegate(type: DataSource): MedicationManager {
        // The source type is ignored: both API and database requests get an API-backed delegate.
        return MedicationApi(params, payload)
    }

    override fun loadLibraries(id: Int, listener: ResultCallback<MedicationLibraries>) {
        delegate.loadLibraries(id, listener)
    }

    override fun setFilter(filter: MedicationFilter) {
        delegate.setFilter(filter)
    }

    override fun filterBy(field: String, ascending: Boolean): QueryRepository<Medication, Int> {
        delegate.filterBy(field, ascending)

        // The delegate's own return value is dropped; this adapter is returned so further setters
        // still route through it.
        return this
    }


    override fun loadMeta(listener: ResultCallback<MedicationMeta>) {
        delegate.loadMeta(listener)
    }

    /**
     * No listener is taken, so callers of this and the other write calls get no outcome from the
     * adapter itself.
     */
    override fun reportDiscrepancy(
        id: Int,
        pageIndex: Int,
        discrepancy: MedicationDiscrepancy,
    ) {
        delegate.reportDiscrepancy(id, pageIndex, discrepancy)
    }

    override fun updateStatus(
        id: Int,
        status: String,
        reason: String?,
        propagateImmediately: Boolean,
    ) {
        delegate.updateStatus(id, status, reason, propagateImmediately)
    }

    override fun archiveMedication(clientId: Int, medicationId: Int) {
        delegate.archiveMedication(clientId, medicationId)
    }

    /**
     * Unlike the builder setters, this returns nothing and accepts null, which is passed to the
     * delegate as is.
     */
    override fun setClientId(clientId: Int?) {
        delegate.setClientId(clientId)
    }

    override fun loadConsents(listener: ResultCallback<UserAgreementConsent>) {
        delegate.loadConsents(listener)
    }

    override fun addMedication(medication: MedicationAddDto) {
        delegate.addMedication(medication)
    }

    override fun setCount(count: Int): QueryRepository<Medication, Int> {
        return setCountInternal(count)
    }

    fun setCountInternal(count: Int): QueryRepository<Medication, Int> {
        delegate.setCount(count)

        return this
    }

    override fun limit(value: Int): QueryRepository<Medication, Int> {
        return setOffsetInternal(value)
    }

    /**
     * limit reaches delegate.limit through this method and returns the adapter, not the delegate.
     */
    fun setOffsetInternal(value: Int): QueryRepository<Medication, Int> {
        delegate.limit(value)

        return this
    }

    override fun lookupMedication(
        agreementId: String,
        loadVersions: Boolean,
        listener: CompletionCallback,
    ) {
        delegate.lookupMedication(agreementId, loadVersions, listener)
    }
}

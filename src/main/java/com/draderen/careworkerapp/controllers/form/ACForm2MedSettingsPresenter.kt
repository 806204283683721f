/*
 * Looks up medication settings for a form that has medication fields and keeps them for
 * `getMedicationSettings`. The public `loadMedicationSettings` returns early when the feature is
 * off or no field is flagged. Otherwise it fetches the client and uses its `branchId` to query the
 * shared adapter, first from the DB source and then from the API. Every branch ends by calling
 * `onFinished`, and the result is null when nothing is found.
 */
package com.draderen.careworkerapp.controllers.form

import adapter.MedicationSettingsAdapter
import adapter.MedicationSettingsQuery
import callback.ResultCallback
import app.client.ClientAdapter
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import data.source.DataSource
import app.data.model.ValueHolder

class ACForm2MedSettingsPresenter(
    private val medicationSettingsAdapter: MedicationSettingsAdapter,
    private val clientAdapter: ClientAdapter,
    private val clientId: Int
) : IACForm2MedSettingsPresenter {

    /**
     * Only ever assigned, never cleared, so a later failed lookup leaves an earlier value in
     * place.
     */
    private var settings: MedicationSettings? = null

    // Loads settings from the DB first and falls back to the API when nothing is found there
    private fun loadMedicationSettings(query: MedicationSettingsQuery, id: Int, onFinished: () -> Unit) {
        query.loadById(id, object : ResultCallback<MedicationSettings> {
            override fun onResult(result: ValueHolder<MedicationSettings>?) {
                if (result?.value == null) {
                    // The source is switched before recursing, so the retry sees API and falls
                    // back only once: a DB miss goes to the API, and an API miss ends the lookup.
                    if (medicationSettingsAdapter.source == DataSource.DB) {
                        medicationSettingsAdapter.source =
                            DataSource.API
                        // Reads the delegate again after the source changes instead of reusing
                        // `query`.
                        loadMedicationSettings(
                            medicationSettingsAdapter.delegate as MedicationSettingsQuery,
                            id,
                            onFinished
                        )
                    } else {
                        onFinished()
                    }
                } else {
                    settings = result.value
                    onFinished()
                }
            }

            override fun error(error: Throwable?) {
                // Errors follow the same fallback path as a missing value.
                if (medicationSettingsAdapter.source == DataSource.DB) {
                    medicationSettingsAdapter.source =
                        DataSource.API
                    loadMedicationSettings(
                        medicationSettingsAdapter.delegate as MedicationSettingsQuery,
                        id,
                        onFinished
                    )
                } else {
                    onFinished()
                }
            }
        })
    }

    private fun fetchClient(clientAdapter: ClientAdapter, clientId: Int, callback: (result: ACClient?) -> Unit) {
        clientAdapter.fetchClient(clientId, object : ResultCallback<ACClient> {
            override fun onResult(holder: ValueHolder<ACClient>) {
                callback(holder.value)
            }

            override fun error(e: Throwable) {
                // Failures are mapped to null, so the caller treats them like a missing client.
                callback(null)
            }
        })
    }

    override fun loadMedicationSettings(formManager: IACForm2Manager, onFinished: () -> Unit) {
        if (!formManager.isMedication2FieldEnabled) {
            onFinished()
            return
        }

        // `isMedication2FieldEnabled` alone is not enough; at least one flagged field must exist.
        val medFields = formManager.form.fields.filter { it.isMed2FormField }
        if (medFields.isEmpty()) {
            onFinished()
            return
        }

        fetchClient(clientAdapter, clientId) { client ->
            client?.apply {
                // Each lookup resets the source to DB, because an earlier call may have left it on
                // API.
                medicationSettingsAdapter.source = DataSource.DB
                loadMedicationSettings(
                    medicationSettingsAdapter.delegate as MedicationSettingsQuery,
                    branchId.toInt(),
                    { onFinished() }
                )
            } ?: onFinished()
        }
    }

    override fun getMedicationSettings(): MedicationSettings? {
        return settings
    }
}

/*
 * Serves medication settings through a delegate obtained from a SettingsSourceSelector, which
 * decides per data source whether the API or the local store backs it. deliverEntity and reset are
 * forwarded unchanged to whichever delegate was chosen.
 */
package adapter

import app.http.RequestContext
import callback.CompletionCallback
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.SourceFactory

class MedicationSettingsAdapter(
    params: RequestContext,
    handler: Any?,
) : DelegatingRepository<MedicationSettings, MedicationSettingsQuery, Int>(params, handler),
    MedicationSettingsQuery {

    /**
     * Built once per adapter with the same context and handler passed to the base class.
     */
    private val settingsSource: SourceFactory<MedicationSettingsQuery> =
        SettingsSourceSelector(params, handler)

    override fun createDelegate(type: DataSource): MedicationSettingsQuery {
        return settingsSource.create(type)
    }

    override fun deliverEntity(data: MedicationSettings, listener: CompletionCallback) {
        delegate.deliverEntity(data, listener)
    }

    override fun reset() {
        delegate.reset()
    }
}

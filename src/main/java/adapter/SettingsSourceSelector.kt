/*
 * Hands out one of two settings sources according to a feature flag and the requested DataSource.
 * Each source is created once at construction and reused on every call.
 */
package adapter

import app.http.RequestContext
import clinical.MedicationSettingsApi
import velraren.MedicationSettingsLocalDataSource
import com.draderen.core.util.isEnabled
import data.source.DataSource
import data.source.SourceFactory

class SettingsSourceSelector(params: RequestContext, handler: Any?) :
    SourceFactory<MedicationSettingsQuery> {

    private val apiSource = MedicationSettingsApi(params, handler)

    private val dbSource = MedicationSettingsLocalDataSource(params.dbHelper)

    // The local source is only used when the feature flag is on
    override fun create(type: DataSource): MedicationSettingsQuery {
        // The flag is read on each call, so toggling it changes which source later calls return.
        return if (com.draderen.core.util.FeatureFlag2.MED2_FORM_FIELD.isEnabled) {
            when (type) {
                DataSource.API -> apiSource
                DataSource.DB -> dbSource
            }
        }
        else {
            apiSource
        }
    }

}

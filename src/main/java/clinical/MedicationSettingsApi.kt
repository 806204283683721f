/*
 * Fetches medication settings by id from the server and requests a fixed set of related fields
 * with it. The callback is wrapped in a GenericRequest together with a
 * MedicationSettingsBranchSaver built for that id and the local data source. Saving and listing
 * are not supported: both report a NoSuchMethodError to the callback, and reset does nothing.
 */
package clinical

import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.repository.MedicationSettingsBranchSaver
import adapter.MedicationSettingsQuery
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import httprequest.GenericRequest

class MedicationSettingsApi internal constructor(
    params: RequestContext,
    requestFactory: Any?,
    bind: Boolean = true,
) : HttpRequestAdapter(params, requestFactory, bind), MedicationSettingsQuery {
    /**
     * The data source is built from dbHelper only on first access, which happens during the first
     * fetch.
     */
    private val lazyDataSource = lazy {
        MedicationSettingsLocalDataSource(dbHelper)
    }
    private val dataSource by lazyDataSource
    override fun loadById(id: Int, callback: ResultCallback<MedicationSettings>?) {
        fetchMedicationSettings(id.toInt(), callback)
    }

    fun fetchMedicationSettings(id: Int, callback: ResultCallback<MedicationSettings>?) {
        val mCallback = GenericRequest(
            MedicationSettings::class.java,
            MedicationSettingsBranchSaver(id, dataSource), callback
        )
        // The include parameter repeats once per related field, all within one GET.
        getRequest(
            "m/api/v3/clinical/medication_settings/$id?include=frequency&include=period&include=period_unit&include=time_of_day&include=timings&include=interval&include=frequency_max&include=period_max&include=duration&include=duration_unit&include=weekdays&include=count&include=days_of_month&include=when&include=min_timings_count&include=max_timings_count&include=min_weekdays_count&include=max_weekdays_count&include=min_days_of_month_count&include=max_days_of_month_count&include=strict&include=interval_max",
            params, mCallback
        )
    }

    override fun deliverEntity(data: MedicationSettings, callback: CompletionCallback?) {
        // The error is reported to the callback instead of being thrown, so a null callback makes
        // the call silent.
        callback?.error(NoSuchMethodError("Method not supported"))
    }

    override fun load(callback: ListCallback<MedicationSettings>?) {
        callback?.error(NoSuchMethodError("Method not supported"))
    }

    override fun reset() {
        // No-op
    }

    companion object {
    }
}

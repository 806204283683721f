/*
 * Serves visit signatures from the factory's remote and local sources, through both
 * ConnectionManager and VisitSignatureService. The one-argument calls go through the source
 * getter, which reads the editable flag and connectivity again on every call. The two-argument
 * getSignature picks its source by connectivity alone and passes on only the first answer. A
 * signature it fetches online is tagged with the work session and copied into local storage.
 */
package connection

import androidx.lifecycle.Observer
import app.data.model.ValueHolder
import app.data2.Result
import app.data2.ResultLiveData
import careplan2.VisitSignatureService
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import datasource.DataSourceFactory
import device.OfflineAccess

/**
 * Picks the remote or the local signature source of the factory: the local one while editable or
 * offline, the remote one otherwise.
 */
class ConnectionManagerImpl(
    private val offlineAccess: OfflineAccess,
    private val factory: DataSourceFactory<VisitSignature, VisitSignatureService>
) : ConnectionManager, VisitSignatureService {

    private var editable = false

    /**
     * For example, editable true gives the local source even online; editable false gives the
     * remote source only while offlineAccess.isValid holds.
     */
    private val source: VisitSignatureService
        get() = if (!editable && offlineAccess.isValid) factory.remoteSource else factory.localSource

    override fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun setCanEdit(canEdit: Boolean) = setEditable(canEdit)

    override fun getSignature(id: Int): ResultLiveData<ValueHolder<VisitSignature>> = source.getSignature(id)

    override fun saveSignature(signature: VisitSignature): ResultLiveData<ValueHolder<VisitSignature>> =
        source.saveSignature(signature)

    override fun fetchVisitSignature(visitId: Int): ResultLiveData<ValueHolder<VisitSignature>> = getSignature(visitId)

    /**
     * Always writes locally, whatever the editable flag or connectivity; the returned live data is
     * not used.
     */
    override fun storeSignature(signature: VisitSignature) {
        factory.localSource.saveSignature(signature)
    }

    override fun getVisitSignature(visitId: Int, workSessionUuid: String?): ResultLiveData<VisitSignature> =
        getSignature(visitId, workSessionUuid)

    override fun getSignature(visitId: Int, workSessionUuid: String?): ResultLiveData<VisitSignature> {
        val result = ResultLiveData<VisitSignature>()
        val online = offlineAccess.isValid
        val loaded = if (online) factory.remoteSource.getSignature(visitId) else factory.localSource.getSignature(visitId)
        // Only the first answer of the source is passed on.
        loaded.observeForever(object : Observer<Result<ValueHolder<VisitSignature>>> {
            override fun onChanged(value: Result<ValueHolder<VisitSignature>>) {
                // The observer removes itself, since observeForever has no lifecycle that would
                // detach it.
                loaded.removeObserver(this)
                if (value.status == Result.ResourceStatus.ERROR) {
                    result.postError(value.error)
                    return
                }
                val signature = value.data?.value
                // Only a non-null signature fetched online is tagged and stored, since an offline
                // one already came from local storage; a null signature is still posted as null
                // data.
                if (online && signature != null) {
                    signature.workSessionUuid = workSessionUuid
                    storeSignature(signature)
                }
                result.postData(signature)
            }
        })
        return result
    }
}

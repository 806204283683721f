package connection

import app.data.model.ValueHolder
import app.data2.ResultLiveData
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature

/**
 * The signature of a visit, from the server while online and from the local database otherwise.
 */
interface ConnectionManager {

    /**
     * Loads the visit's signature. A signature loaded from the server is kept in the local
     * database, tagged with the work session, so that it can be used offline and while clocked in.
     */
    fun getSignature(visitId: Int, workSessionUuid: String? = null): ResultLiveData<VisitSignature>

    fun getVisitSignature(visitId: Int, workSessionUuid: String?): ResultLiveData<VisitSignature>

    /**
     * Loads the signature from the source that the editable state and the connection select.
     */
    fun fetchVisitSignature(visitId: Int): ResultLiveData<ValueHolder<VisitSignature>>

    /**
     * Keeps the signature in the local database.
     */
    fun storeSignature(signature: VisitSignature)

    /**
     * While editable (clocked in), the signature is read and written in the local database.
     */
    fun setEditable(editable: Boolean)
}

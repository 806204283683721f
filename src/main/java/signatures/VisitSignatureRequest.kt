package signatures

import app.data.model.ValueHolder
import app.data2.ResultLiveData
import app.http.HttpRequestAdapter
import app.http.RequestContext
import careplan2.VisitSignatureService
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import httprequest.GenericRequest
import java.util.Locale

/**
 * The signature of a visit on the server: GET on the visit's signature URL loads it, and PUT on the
 * same URL saves it.
 */
class VisitSignatureRequest(params: RequestContext, tag: Any?) : HttpRequestAdapter(params, tag), VisitSignatureService {

    private fun url(visitId: Int?): String =
        String.format(Locale.US, "m/api/v1/scheduler/visits/%d/signature", visitId)

    override fun getSignature(id: Int): ResultLiveData<ValueHolder<VisitSignature>> {
        val result = ResultLiveData<ValueHolder<VisitSignature>>()
        getRequest(url(id), params, GenericRequest(VisitSignature::class.java, result))
        return result
    }

    override fun saveSignature(signature: VisitSignature): ResultLiveData<ValueHolder<VisitSignature>> {
        val result = ResultLiveData<ValueHolder<VisitSignature>>()
        putRequest(url(signature.visitId), signature.toJson(), GenericRequest(VisitSignature::class.java, result))
        return result
    }
}

package signatures

import app.careplan.validation.VisitSignatureDao
import app.http.RequestContext
import careplan2.VisitSignatureService
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import datasource.DataSourceFactory

/**
 * The two sources of visit signatures: the server and the local database of the request context.
 */
class SignatureFactory(private val requestContext: RequestContext) : DataSourceFactory<VisitSignature, VisitSignatureService> {

    override val remoteSource: VisitSignatureService by lazy { VisitSignatureRequest(requestContext, createTag()) }

    override val localSource: VisitSignatureService by lazy { VisitSignatureDao(requestContext.dbHelper) }
}

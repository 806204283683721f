/*
 * Validates a work session against its visit's goals, interventions, signature and service forms,
 * then copies the collected data onto the session. validate stores the visit id, service id and
 * visit in properties. The getters then read those properties to build a WorkSessionValidator with
 * per-visit stores and a ServiceFormSync for the service. The listener-based validation is turned
 * into a suspend call with suspendCancellableCoroutine.
 */
package app.careplan.data

import app.careplan.validation.WorkSessionValidator
import app.db2.ACDbHelper
import app.form.local.SubmissionRepository
import app.scheduler.adapter.ServiceFormSync
import app.scheduler.adapter.VisitReports
import upload.db.UploadDao
import app.visit.VisitHelper
import app.bravezo.ServiceFormStore
import app.bravezo.VisitGoalStore
import app.bravezo.VisitInterventionStore
import app.bravezo.VisitSignatureStore
import app.user.config2.UserConfigRepository
import careplan2.VisitSignatureService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionDataHolder
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionCompleteListener
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionIncompleteException
import kotlin.coroutines.resumeWithException
import kotlin.properties.Delegates
import kotlinx.coroutines.suspendCancellableCoroutine

class WorkSessionSaverImpl constructor(private val dbHelper: ACDbHelper,
                                       private val visitSignatureDataSource: VisitSignatureService,
                                       userConfigurationRepository: UserConfigRepository) : SessionSync {


    /**
     * Both ids are set only by validate. Reading either one before validate has reached them
     * throws IllegalStateException.
     */
    var visitId: Int by Delegates.notNull()
    var serviceId: Int by Delegates.notNull()
    var visit: ACVisit? = null
        private set

    /**
     * The feature check runs once, at construction. The result goes to both ServiceFormSync and
     * ServiceFormStore, so later config changes are not picked up by this instance.
     */
    val mandatoryFormsEnabled = userConfigurationRepository.hasFeature("MandatoryFormsFeature")

    /**
     * Built on each use with the serviceId and visit set at that moment.
     */
    private val validator: ServiceFormSync get() =
        ServiceFormSync(serviceId,
            visit?.let { VisitReports(it) }, VisitHelper(dbHelper, serviceId), SubmissionRepository(dbHelper),
            UploadDao(dbHelper), mandatoryFormsEnabled)

    /**
     * Each access reads visitId, so it must come after validate sets it; each session gets its own
     * visit's validators.
     */
    private val formsRepository: WorkSessionValidator get() =
        WorkSessionValidator(VisitGoalStore(visitId, dbHelper),
            VisitInterventionStore(visitId, dbHelper),
            VisitSignatureStore(visitId, visitSignatureDataSource),
            ServiceFormStore(validator, mandatoryFormsEnabled))

    override suspend fun validate(session: ACWorkSession, visit: ACVisit?): ACWorkSession {
        // A session with no visit id is returned as it is, with no validation and no change to
        // this object's state.
        val visitId = session.visitId ?: return session
        // These must be set before formsRepository is touched, because its getters read them.
        this.visitId = visitId.toInt()
        this.serviceId = session.serviceId.toInt()
        this.visit = visit
        return suspendCancellableCoroutine { continuation ->
            formsRepository.validate(object : IACWorkSessionCompleteListener {
                override fun error(error: Throwable?) {
                    // A null error is replaced with an exception, so the suspended caller always
                    // gets a throwable to catch.
                    continuation.resumeWithException(error ?: ACWorkSessionIncompleteException("Unknown Error"))
                }

                override fun success(holder: ACWorkSessionDataHolder) {
                    // The passed session is changed in place and then returned, so the caller's
                    // object and the result are the same instance.
                    session.goals = holder.goals
                    session.interventions = holder.interventions
                    session.visitSignature = holder.visitSignature
                    session.formComments = holder.formComments
                    // No cancellation handler is given. If the coroutine was already cancelled,
                    // this resume is dropped, but the fields above have still been written to the
                    // session.
                    continuation.resume(session, null)
                }

            })
        }
    }
}

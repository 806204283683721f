/*
 * Serves visit interventions through a delegate chosen by clocked-in status. While clocked in, the
 * database is forced as source, and both deliverEntity and saveVisitIntervention pass through to
 * it. When not clocked in, the base class resolves the source and both writes report a
 * NoSuchMethodException to the callback. Delegates come from a VisitInterventionSourceSelector.
 */
package careplan2

import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.SourceFactory
import callback.CompletionCallback

class CarePlanVisitInterventionRepository(
    request: RequestContext,
    owner: Any?,
    private var index: Int,
    clockedIn: Boolean = false
): DelegatingRepository<ACCarePlan2VisitIntervention, VisitInterventionService, String>(request, owner), VisitInterventionService.VisitInterventionEditor {

    private val mSourceSelector: SourceFactory<VisitInterventionService>

    /**
     * Dropping delegate and source forces re-resolution, so the next call uses the backend for the
     * new status.
     */
    override fun setEditable(isEditable: Boolean) {
        isClockedIn = isEditable
        setDelegate(null)
        setSource(null)
    }

    var isClockedIn: Boolean = false
        private set(value) {
            field = value
        }

    //
    // Saving data is only supported while clocked in and using the database as backend
    //
    override fun resolveSource(): DataSource {
        return if (isClockedIn) {
            DataSource.DB
        } else {
            super.resolveSource()
        }
    }

    override fun deliverEntity(intervention: ACCarePlan2VisitIntervention, completion: CompletionCallback?) {
        if (isClockedIn) {
            delegate.deliverEntity(intervention, completion)
        } else {
            completion?.error(NoSuchMethodException("Method 'save' not supported while not clocked in"))
        }
    }

    /**
     * Gated the same way as deliverEntity; a null completion means a refused call goes unreported.
     */
    override fun saveVisitIntervention(intervention: ACCarePlan2VisitIntervention, completion: CompletionCallback?) {
        if (isClockedIn) {
            delegate.saveVisitIntervention(intervention, completion)
        } else {
            completion?.error(NoSuchMethodException("Method 'delete' not supported while not clocked in"))
        }
    }

    /**
     * isClockedIn is initialized above this block, so the clockedIn argument applied here is what
     * remains.
     */
    init {
        mSourceSelector = VisitInterventionSourceSelector(index, request, owner)
        setIndex(index)
        setEditable(clockedIn)
    }

    protected override fun createDelegate(type: DataSource): VisitInterventionService {
        return mSourceSelector.create(type)
    }

    /**
     * The selector keeps the index passed at construction; only this field is updated.
     */
    fun setIndex(index: Int) {
        this.index = index
    }
}

/*
 * Serves visit goals through a delegate chosen by clocked-in status. While clocked in, the source
 * is forced to the database and goals may be delivered. Otherwise the base class picks the source
 * and deliveries are refused through the callback. Delegates come from a VisitGoalSourceSelector
 * built once in init.
 */
package careplan2

import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.SourceFactory
import callback.CompletionCallback

class CarePlanVisitGoalRepository(
    request: RequestContext,
    owner: Any?,
    private var index: Int,
    clockedIn: Boolean = false
): DelegatingRepository<ACCarePlan2VisitGoal, VisitGoalService, Int>(request, owner), VisitGoalService.VisitGoalEditor {

    private val mSourceSelector: SourceFactory<VisitGoalService>

    /**
     * Clearing delegate and source makes the next access re-resolve, so toggling this switches the
     * backend.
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

    override fun deliverEntity(goal: ACCarePlan2VisitGoal, completion: CompletionCallback?) {
        if (isClockedIn) {
            delegate.deliverEntity(goal, completion)
        } else {
            // With a null completion the rejected call is dropped silently.
            completion?.error(NoSuchMethodException("Method not supported while not clocked in"))
        }
    }

    /**
     * isClockedIn's initializer is declared above and runs first, so the value set here is kept;
     * the selector must exist before any delegate is created.
     */
    init {
        mSourceSelector = VisitGoalSourceSelector(index, request, databaseHelper, owner)
        setIndex(index)
        setEditable(clockedIn)
    }

    protected override fun createDelegate(type: DataSource): VisitGoalService {
        return mSourceSelector.create(type)
    }

    /**
     * Only the stored field changes; the selector keeps the index it was built with.
     */
    fun setIndex(index: Int) {
        this.index = index
    }
}

package app.visit3

import android.content.Context
import androidx.lifecycle.Observer
import callback.ListCallback
import app.data.model.PagedList
import app.data2.Result
import app.sync.BaseController
import app.sync.ControllerCallback
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import visit.VisitDetailsConfig

/**
 * Loads additional data (goals, interventions and signatures)
 * for a given list of ACVisit objects.
 */
class VisitDetailsLoader(
    context: Context,
    visits: List<ACVisit>,
    private var config: VisitDetailsConfig,
    private var injector: VisitApiFactory,
    callback: ControllerCallback
) : BaseController<ControllerCallback>(context, callback) {

    var visits: List<ACVisit> = visits
        private set

    /**
     * Any failing request ends the whole chain here, because the next request starts only from a
     * success callback.
     */
    private val onError: (Throwable) -> Unit = { e -> this.callback.error(e) }

    // Loads goals for the next visit, then continues with the remaining visits.
    private fun loadGoalsThenNext(iterator: Iterator<ACVisit>, onDone: () -> Unit, onError: (Throwable) -> Unit){
        // While isActive is true the step returns without calling onDone, so no later pass or
        // final callback runs.
        if (isActive) return
        // A disabled config flag or an exhausted iterator ends this pass at once and moves on to
        // the next one.
        if (config.shouldLoadGoals() && iterator.hasNext()) {
            val subVisit = iterator.next()
            // A null visit id throws here; only one request is in flight at a time.
            loadGoals(subVisit.id!!, { loadGoalsThenNext(iterator, onDone, onError) }, onError)
        } else {
            onDone()
        }
    }

    // Loads interventions for the next visit, then continues with the remaining visits.
    private fun loadInterventionsThenNext(iterator: Iterator<ACVisit>, onDone: () -> Unit, onError: (Throwable) -> Unit){
        if (isActive) return
        if (config.shouldLoadInterventions() && iterator.hasNext()) {
            val subVisit = iterator.next()
            loadInterventions(subVisit.id!!, { loadInterventionsThenNext(iterator, onDone, onError) }, onError)
        } else {
            onDone()
        }
    }

    // Loads the signature for the next visit, then continues with the remaining visits.
    private fun loadSignatureThenNext(iterator: Iterator<ACVisit>, onDone: () -> Unit, onError: (Throwable) -> Unit){
        if (isActive) return
        if (config.shouldLoadSignature() && iterator.hasNext()) {
            val subVisit = iterator.next()
            loadSignature(subVisit.id!!, { loadSignatureThenNext(iterator, onDone, onError) }, onError)
        } else {
            onDone()
        }
    }

    // Private helper to load goals for a single visit using the injected factory.
    private fun loadGoals(visitId: Int, onSuccess: (List<ACCarePlan2VisitGoal>) -> Unit, onError: (Throwable) -> Unit) {
        val adapter = injector.createGoalsAdapter(visitId)
        adapter.load(object : ListCallback<ACCarePlan2VisitGoal> {
            override fun error(e: Throwable) {
                onError(e)
            }

            override fun onSuccess(holder: PagedList<ACCarePlan2VisitGoal>) {
                onSuccess(holder.data)
            }
        })
    }

    // Private helper to load interventions for a single visit using the injected factory.
    private fun loadInterventions(visitId: Int, onSuccess: (List<ACCarePlan2VisitIntervention>) -> Unit, onError: (Throwable) -> Unit) {
        val adapter = injector.createInterventionsAdapter(visitId)
        adapter.load(object : ListCallback<ACCarePlan2VisitIntervention> {
            override fun error(e: Throwable) {
                onError(e)
            }

            override fun onSuccess(holder: PagedList<ACCarePlan2VisitIntervention>) {
                onSuccess(holder.data)
            }
        })
    }

    // Private helper to load the signature for a single visit using the injected factory.
    private fun loadSignature(visitId: Int, onSuccess: (VisitSignature?) -> Unit, onError: (Throwable) -> Unit) {
        val liveData = injector.visitSignatureRepository.getSignature(visitId)
        val observer = object : Observer<Result<VisitSignature>> {
            override fun onChanged(result: Result<VisitSignature>) {
                when(result.status){
                    Result.ResourceStatus.SUCCESS -> {
                        onSuccess(result.data)
                    }
                    Result.ResourceStatus.ERROR -> {
                        // An ERROR result is expected to carry a non-null error; otherwise this
                        // throws.
                        onError(result.error!!)
                    }
                    else -> {
                        // Do nothing on other statuses.
                    }
                }
                // Detaches after the first emission whatever its status, so at most one emission
                // is handled per request.
                liveData.removeObserver(this)
            }
        }
        // observeForever needs no lifecycle owner and, like all LiveData observation, must be
        // called on the main thread.
        liveData.observeForever(observer)
    }

    /**
     * Runs three strictly sequential passes, each with a fresh iterator: all goals, then all
     * interventions, then all signatures. onLoaded fires only if every request succeeds; an empty
     * visits list reaches it at once.
     */
    override fun stop() {
        super.stop()
        loadGoalsThenNext(visits.iterator(),
            {
                loadInterventionsThenNext(visits.iterator(),
                    {
                        loadSignatureThenNext(visits.iterator(),
                            {
                                // When all are done, trigger the final callback with the loader itself.
                                callback.onLoaded(this)
                            }, onError)
                    }, onError)
            }, onError)
    }
}

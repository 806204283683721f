/*
 * Gathers a visit's goals, interventions, signature and service form comments by chaining four
 * asynchronous loads, each started only from the previous one's onComplete. The listener receives
 * everything in one ACWorkSessionDataHolder. Each step stores its result in a field of this
 * instance, and the final step reads all four fields. The first error from any step goes to the
 * listener's error and ends the chain. Because the results live in shared fields, overlapping
 * validate calls on one instance write to the same state.
 */
package app.careplan.validation

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ServiceFormComment
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionDataHolder
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionCompleteListener
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionCompleteValidator
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.db2.DbHelper
import app.scheduler.adapter.ServiceFormQuery
import app.bravezo.ServiceFormStore
import app.bravezo.VisitGoalStore
import app.bravezo.VisitInterventionStore
import app.bravezo.VisitSignatureStore
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback

/**
 * Collects the goals, interventions, signature and service form comments of a visit
 * when its work session is completed.
 */
internal class WorkSessionValidator(
        /**
         * Loads the visit goals.
         */
        private val goalValidator: VisitGoalStore,
        /**
         * Loads the visit interventions.
         */
        private val interventionValidator: VisitInterventionStore,
        /**
         * Loads the current visit signature.
         */
        private val visitSignatureValidator: VisitSignatureStore,
        /**
         * Loads the service forms whose comments are collected.
         */
        private val visitServiceFormValidator: ServiceFormStore) : IACWorkSessionCompleteValidator {

    /**
     * Builds the validators for the given visit.
     *
     * @param visitId visit whose data is loaded
     * @param serviceFormAdapter used to load the service forms
     * @param dbHelper database helper for goals, interventions and signature
     * @param showComments passed on to the service form store
     */
    constructor(visitId: Int,
                serviceFormAdapter: ServiceFormQuery,
                dbHelper: DbHelper,
                showComments: Boolean) : this(VisitGoalStore(visitId, dbHelper),
            VisitInterventionStore(visitId, dbHelper),
            VisitSignatureStore(visitId, VisitSignatureDao(dbHelper)),
            ServiceFormStore(serviceFormAdapter, showComments))

    /**
     * Assigned only by the success callback in validateGoals; validate reads it after that step,
     * and reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var goals: List<ACCarePlan2VisitGoal>

    /**
     * Follows the same rule as goals and is set only by validateInterventions.
     */
    private lateinit var interventions: List<ACCarePlan2VisitIntervention>

    /**
     * Null when the signature callback gives no holder or a holder without a value.
     */
    private var signature: VisitSignature? = null

    /**
     * Stays null, or keeps the list from an earlier validate call on this instance, when the form
     * store returns no holder or no data.
     */
    private var comments: List<ACCarePlan2ServiceFormComment>? = null

    private fun validateGoals(completion: CompletionCallback) {
        // The loaded list replaces goals before completion is signalled, so the next step can rely
        // on it; errors are forwarded unchanged.
        goalValidator.loadValidated(object : ListCallback<ACCarePlan2VisitGoal> {
            override fun onSuccess(holder: PagedList<ACCarePlan2VisitGoal>) {
                this@WorkSessionValidator.goals = holder.data

                completion.onComplete()
            }

            override fun error(e: Throwable) {
                completion.error(e)
            }
        })
    }

    private fun validateInterventions(completion: CompletionCallback) {
        interventionValidator.loadValidated(object : ListCallback<ACCarePlan2VisitIntervention> {
            override fun onSuccess(holder: PagedList<ACCarePlan2VisitIntervention>) {
                this@WorkSessionValidator.interventions = holder.data

                completion.onComplete()
            }

            override fun error(e: Throwable) {
                completion.error(e)
            }
        })
    }

    @Suppress("LABEL_NAME_CLASH")
    private fun validateComments(completion: CompletionCallback) {
        visitServiceFormValidator.loadValidated(object : ListCallback<ACServiceForm> {
            // Unlike the other steps, the holder may be null here; completion is still signalled
            // in that case.
            override fun onSuccess(holder: PagedList<ACServiceForm>?) {
                // Example: a form with comment "late", overriddenAt set and completed false yields
                // one comment. An empty comment, a missing overriddenAt or completed true drops
                // the form. checkNotNull only narrows the types that the filter has just checked.
                holder?.data?.let {
                    // Only overridden, not completed forms that carry a comment
                    this@WorkSessionValidator.comments = it.filter { c ->
                        c.comment?.takeIf { s -> s.isNotEmpty() } != null
                                && c.overriddenAt != null
                                && !c.completed
                    }.map { f -> ACCarePlan2ServiceFormComment(f.schemaId, checkNotNull(f.comment), checkNotNull(f.overriddenAt)) }
                }

                completion.onComplete()
            }

            override fun error(e: Throwable) {
                completion.error(e)
            }
        })
    }

    private fun validateSignature(completion: CompletionCallback) {
        @Suppress("EXPERIMENTAL_FEATURE_WARNING")
        visitSignatureValidator.observe(object : ResultCallback<VisitSignature> {
            // A null holder or value is accepted and stored as null, and the chain continues
            // either way.
            override fun onResult(holder: ValueHolder<VisitSignature>?) {
                signature = holder?.value

                completion.onComplete()
            }

            override fun error(e: Throwable) {
                completion.error(e)
            }
        })
    }

    // Loads goals, interventions, signature and comments one after another
    override fun validate(callback: IACWorkSessionCompleteListener) = validateGoals(object : CompletionCallback {
        // Each step starts only from the previous step's onComplete, so the order is goals,
        // interventions, signature, comments. The first error goes straight to callback.error, and
        // the later steps never run.
        override fun onComplete() {
            validateInterventions(object : CompletionCallback {
                override fun onComplete() {
                    validateSignature(object : CompletionCallback {
                        override fun onComplete() {
                            validateComments(object : CompletionCallback {
                                override fun onComplete() {
                                    // All four fields are read only here, after every step has
                                    // succeeded.
                                    callback.success(ACWorkSessionDataHolder(this@WorkSessionValidator.goals,
                                            this@WorkSessionValidator.interventions,
                                            signature,
                                            comments))
                                }

                                override fun error(e: Throwable) {
                                    callback.error(e)
                                }
                            })
                        }

                        override fun error(e: Throwable) {
                            callback.error(e)
                        }
                    })
                }

                override fun error(e: Throwable) {
                    callback.error(e)
                }
            })
        }

        override fun error(e: Throwable) {
            callback.error(e)
        }
    })
}

/*
 * Turns callback-based and LiveData-based sources into suspend functions for the visit data
 * source, each resuming its coroutine from the first callback result. Sessions and forms come from
 * remote list requests configured just before loading. Goals and interventions are fetched for the
 * session's visit, and the stored copies are tagged with the session uuid and saved back. The
 * visit signature is read from a LiveData observed only until its first value. User config and the
 * cached config decide whether care-plan data and signatures are requested at all.
 */
package app.careplan.session

import androidx.lifecycle.Observer
import app.data.model.PagedList
import app.data2.Result
import app.careplan.data.CarePlanRepository
import app.form.local.FormRepository
import app.form.remote.FormListRequest
import app.forms.WorkSessionApi
import app.session.data.VisitDataSource
import app.user.config2.UserConfigRepository
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import kotlinx.coroutines.suspendCancellableCoroutine
import connection.ConnectionManager
import worksession.LocalWorkSessionDataSource
import kotlin.coroutines.resumeWithException

/**
 * Keeps no mutable state of its own; every result comes from the injected sources.
 */
class WorkSessionRepositoryImpl(
    private val carePlanVisitRepository: CarePlanRepository,
    private val remoteWorkSessionAdapter: WorkSessionApi,
    private val visitSignatureRepository: ConnectionManager,
    private val workSessionDbAdapter: LocalWorkSessionDataSource,
    private val userPermissions: ACUserPermissions,
    private val form2Adapter: FormListRequest,
    private val form2DbAdapter: FormRepository,
    private val userSettings: ACUserSettings,
    private val userConfig: ACUserConfig,
    private val userConfigurationRepository: UserConfigRepository
) : VisitDataSource {

    /**
     * Failures resume with the thrown error, so callers see an exception rather than an empty
     * list.
     */
    override suspend fun getSessions(): List<ACWorkSession> = suspendCancellableCoroutine {
        remoteWorkSessionAdapter.setToken(userSettings.id.toString())
        remoteWorkSessionAdapter.clearCache()
        remoteWorkSessionAdapter.setOfflineEnabled(true)
        remoteWorkSessionAdapter.byStatus(1)
        // Token, cache clearing, offline mode and status filter are all set on the adapter before
        // load is called.
        remoteWorkSessionAdapter.load(object : ListCallback<ACWorkSession> {
            override fun error(e: Throwable) {
                it.resumeWithException(e)
            }

            override fun onSuccess(holder: PagedList<ACWorkSession>) {
                it.resume(holder.items, null)
            }
        })
    }

    /**
     * Any load error resumes with an empty list, so a failed request and a server with no active
     * forms look the same to callers.
     */
    override suspend fun getForms(): List<ACForm2> = suspendCancellableCoroutine {
        // Runs only when the flag is on, before the remote load; its return value is not used
        // here.
        if (FeatureFlag2.LOCAL_STICKY_FORMS_DELETION.isEnabled()) {
            form2DbAdapter.loadDisplayReports()
        }

        form2Adapter.setRequired(true)
            .setLabel("active")
            .setEnabled(true)
            .load(object : ListCallback<ACForm2> {
                override fun error(e: Throwable) {
                    it.resume(emptyList(), null)
                }

                override fun onSuccess(holder: PagedList<ACForm2>) {
                    it.resume(holder.items, null)
                }
            })
    }

    override suspend fun getVisitInterventions(
        session: ACWorkSession
    ): List<ACCarePlan2VisitIntervention> = suspendCancellableCoroutine {
        val visitId = session.visitId

        // Both a visit id and the interventions display setting are needed; otherwise the result
        // is an empty list without any request.
        if (visitId != null && userConfig.carePlanConfig.displayInterventions) {
            carePlanVisitRepository.fetchInterventions(
                visitId,
                object : ListCallback<ACCarePlan2VisitIntervention> {
                    override fun error(e: Throwable) {
                        it.resumeWithException(e)
                    }

                    override fun onSuccess(holder: PagedList<ACCarePlan2VisitIntervention>) {
                        // After a successful fetch, the stored interventions for the visit are
                        // reread, each tagged with this session's uuid, and saved back.
                        val list =
                            carePlanVisitRepository.getInterventions(visitId).apply {
                                forEach { element ->
                                    element.workSessionUuid = session.uuid
                                }
                            }
                        carePlanVisitRepository.saveInterventions(visitId, list)
                        // The caller gets the fetched page items, not the tagged list that was
                        // saved.
                        it.resume(holder.items, null)
                    }
                })
        } else {
            it.resume(emptyList(), null)
        }
    }

    override suspend fun getVisitGoals(
        session: ACWorkSession
    ): List<ACCarePlan2VisitGoal> = suspendCancellableCoroutine {
        val visitId = session.visitId

        // Same gate as interventions, using the goals display setting.
        if (visitId != null && userConfig.carePlanConfig.displayGoals) {
            carePlanVisitRepository.fetchGoals(
                visitId,
                object : ListCallback<ACCarePlan2VisitGoal> {
                    override fun error(e: Throwable) {
                        it.resumeWithException(e)
                    }

                    override fun onSuccess(holder: PagedList<ACCarePlan2VisitGoal>) {
                        // Stored goals for the visit are tagged with the session uuid and saved
                        // before resuming with the fetched items.
                        val list =
                            carePlanVisitRepository.getGoals(visitId).apply {
                                forEach { element ->
                                    element.workSessionUuid = session.uuid
                                }
                            }
                        carePlanVisitRepository.saveGoals(visitId, list)
                        it.resume(holder.items, null)
                    }
                })
        } else {
            it.resume(emptyList(), null)
        }
    }

    override suspend fun completeVisit(
        session: ACWorkSession
    ) {
        // A session without a visit id has nothing to complete. The visit's stored goals, then
        // its interventions, are refreshed.
        val visitId = session.visitId ?: return
        carePlanVisitRepository.refreshGoals(visitId)
        carePlanVisitRepository.refreshInterventions(visitId)
    }

    override suspend fun refresh() {
        workSessionDbAdapter.clearCache()
        // findAll runs after clearCache, and replaceAll then writes back whatever it returned.
        workSessionDbAdapter.replaceAll(workSessionDbAdapter.findAll())
    }

    override suspend fun getVisitSignature(
        session: ACWorkSession
    ): Result<VisitSignature> = suspendCancellableCoroutine { continuation ->
        val visitId = session.visitId

        if (visitId == null) {
            // A missing visit id resolves to a success holding null, not an error.
            continuation.resume(Result<VisitSignature>().success(null), null)
            return@suspendCancellableCoroutine
        }

        // Enabled unless the user config lists features without this one.
        val userConfig = userConfigurationRepository.getCachedConfig()
        // Examples: no cached config or no features list gives null != false, so enabled; a
        // features list without the name gives false != false, so disabled.
        val visitSignaturesEnabled = userConfig?.features?.contains("VisitSignaturesFeature") != false

        if (!visitSignaturesEnabled) {
            continuation.resume(Result<VisitSignature>().success(null), null)
            return@suspendCancellableCoroutine
        }

        val signatureLiveData = visitSignatureRepository.getSignature(visitId, session.uuid)
        // observeForever needs no lifecycle owner, so the observer must remove itself.
        signatureLiveData.observeForever(object : Observer<Result<VisitSignature>> {
            override fun onChanged(result: Result<VisitSignature>) {
                when (result.status) {
                    Result.ResourceStatus.ERROR -> {
                        // An ERROR result with no attached error still fails the call, with a
                        // generic session-start exception.
                        val error = result.error
                            ?: ACSessionStartException("Error retrieving visit signature")
                        continuation.resumeWithException(error)
                    }
                    else -> continuation.resume(result, null)
                }
                // Removing the observer after the first value stops later emissions from resuming
                // the continuation again.
                signatureLiveData.removeObserver(this)
            }
        })
    }
}

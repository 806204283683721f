/*
 * Finds work sessions in a local data source by setting filters on one shared repository object
 * and then querying it. Each query method first clears the repository cache and sets the session
 * type, then applies the filters it needs, so filters are held by the repository rather than
 * passed to the query. findWorkSession adds a second lookup under the facility visit ID when
 * concurrent sessions are off. The other methods reuse it or query all sessions of type 1.
 */
package app.worksession;

import worksession.LocalWorkSessionDataSource;
import app.services.ApplicationServices;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import java.util.List;

/**
 * Looks up work sessions in the local data source
 */
public class WorkSessionManager {
    private LocalWorkSessionDataSource repository;
    private Boolean concurrentWorkSessionEnabled;
    private Boolean disabledFlag = Boolean.FALSE;

    /**
     * Pulls the data source and the concurrent-session setting from ApplicationServices, so the
     * app and session components must be available when this runs.
     */
    public WorkSessionManager(){
        this(new LocalWorkSessionDataSource(ApplicationServices.getAppComponent().getApiClient(), ApplicationServices.getSessionComponent().getVersion()),
            ApplicationServices.getSessionComponent().getUserConfig().isConcurrentWorkSessionEnabled());
    }

    public WorkSessionManager(LocalWorkSessionDataSource repository, boolean concurrentWorkSessionEnabled){
        this.repository = repository;
        this.concurrentWorkSessionEnabled = concurrentWorkSessionEnabled;
    }

    /**
     * Finds the existing work session of the given service and visit
     */
    public ACWorkSession getOrCreateWorkSession(ACService service, ACVisit visit) {
        // A null visit or service leaves the matching ID null, and that null is passed on as the
        // filter value.
        Integer visitId = visit != null ? visit.getId() : null;
        Integer facilityVisitId = visit != null ? visit.getFacilityVisitId() : null;
        Integer serviceId = service != null ? service.getId() : null;

        // Only looks up and returns null when neither lookup in findWorkSession finds a session.
        // Session type 1 is the same type the other query methods use.
        return findWorkSession(
            serviceId,
            visitId,
            facilityVisitId,
            1
        );
    }

    /**
     * Looks up an existing work session
     */
    public ACWorkSession findWorkSession(Integer serviceId, Integer visitId, Integer facilityVisitId, int type) {
        ACWorkSession workSession;

        // The type, visit and service filters are all set before the query, so values from an
        // earlier lookup on this repository are overwritten.
        repository.clearCache();
        repository.setSessionType(type);
        repository.setVisitIdFilter(visitId);
        repository.setServiceIdFilter(serviceId);

        workSession = repository.queryWorkSession();

        // Check for legacy work sessions stored with the facility visit ID
        if(workSession == null && !concurrentWorkSessionEnabled && facilityVisitId != null) {
            // Fallback query: the visit filter becomes the facility visit ID and the service
            // filter is cleared. For example, visit 10 with facility visit 7 and service 3 first
            // queries visit 10 with service 3. If that finds nothing and concurrent sessions are
            // off, it queries visit 7 with no service filter.
            repository.setVisitIdFilter(facilityVisitId);
            repository.setServiceIdFilter(null);
            workSession = repository.queryWorkSession();
        }

        return workSession;
    }

    public List<ACWorkSession> getWorkSessions(){
        repository.clearCache();
        repository.setSessionType(1);

        return repository.queryAll();
    }

    /**
     * Runs the same query as getWorkSessions and only reports whether the list is non-empty.
     */
    public boolean hasWorkSessions() {
        repository.clearCache();
        repository.setSessionType(1);

        return !repository.queryAll().isEmpty();
    }

    /**
     * Adds an employee filter on top of the type. The filter is set on the shared repository, and
     * findWorkSession and getWorkSessions do not set it themselves.
     */
    public boolean hasWorkSessionsFor(int employeeId) {
        repository.clearCache();
        repository.setSessionType(1);
        repository.setEmployeeFilter(employeeId);

        return !repository.queryAll().isEmpty();
    }

    /**
     * True when getOrCreateWorkSession finds a session for this service and visit, including
     * through the facility-visit fallback.
     */
    public boolean hasWorkSession(ACService service, ACVisit visit){
        return getOrCreateWorkSession(service, visit) != null;
    }

}

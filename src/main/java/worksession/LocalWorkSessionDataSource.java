package worksession;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.dbclient.exception.DbTransactException;
import com.draderen.dbclient.exception.DbTransactQueryException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.model.PagedList;
import app.db.ModelRepository;
import app.db2.ACDbHelper;
import app.scheduler.adapter.WorkSessionQueryBuilder;
import callback.ListCallback;
import callback.ResultCallback;
import data.source.QueryRepository;

/**
 * The work sessions kept in the local database: the database side of WorkSessionApi. The filters
 * are kept in the cache and apply to every read until the cache is cleared. Status 1 selects the
 * open sessions (not clocked out) and status 2 the closed ones, as the server's status parameter
 * does. Reads are limited to the employee given at construction unless another employee is set.
 */
public class LocalWorkSessionDataSource extends ModelRepository<ACWorkSession, Integer> implements WorkSessionQueryBuilder {
    private static final String KEY_STATUS = "status";
    private static final String KEY_EMPLOYEE = "employee_id";
    private static final String KEY_VISIT = "visit_id";
    private static final String KEY_SERVICE = "service_id";
    private static final String KEY_PAGE = "page";
    private static final String KEY_COUNT = "count";
    private static final String KEY_ORDER = "order";
    private static final String KEY_ASC = "asc";

    private final Integer employeeId;

    public LocalWorkSessionDataSource(ACDbHelper helper, Integer employeeId) {
        super(helper, ACWorkSession.class);
        this.employeeId = employeeId;
    }

    // region Filters

    public void reset() {
        clearCache();
    }

    public void clearFilters() {
        clearCache();
    }

    public void prepareSessions() {
        clearCache();
    }

    public void clear() {
        clearCache();
    }

    /**
     * The employee whose sessions are read: the one set as a filter, else the one given at
     * construction.
     */
    public Integer currentScope() {
        Integer employee = getCached(KEY_EMPLOYEE);
        return employee != null ? employee : employeeId;
    }

    public void applyScope(Integer employeeId) {
        putCache(KEY_EMPLOYEE, employeeId);
    }

    public void setSessionType(Integer status) {
        putCache(KEY_STATUS, status);
    }

    public void setStatusFilter(Integer status) {
        putCache(KEY_STATUS, status);
    }

    public void filterByStatus(Integer status) {
        putCache(KEY_STATUS, status);
    }

    public void applyStatusFilter(Integer status) {
        putCache(KEY_STATUS, status);
    }

    /**
     * The status, as the remote source takes it.
     */
    @Override
    public WorkSessionQueryBuilder byStatus(Integer status) {
        putCache(KEY_STATUS, status);
        return this;
    }

    /**
     * A null visit id matches every visit.
     */
    public void setVisitId(Integer visitId) {
        putCache(KEY_VISIT, visitId);
    }

    public void setVisitIdFilter(Integer visitId) {
        putCache(KEY_VISIT, visitId);
    }

    public void filterByVisitId(Integer visitId) {
        putCache(KEY_VISIT, visitId);
    }

    /**
     * A null service id matches every service.
     */
    public void setServiceId(Integer serviceId) {
        putCache(KEY_SERVICE, serviceId);
    }

    public void setServiceIdFilter(Integer serviceId) {
        putCache(KEY_SERVICE, serviceId);
    }

    public void filterByServiceId(Integer serviceId) {
        putCache(KEY_SERVICE, serviceId);
    }

    public void setEmployeeFilter(Integer employeeId) {
        putCache(KEY_EMPLOYEE, employeeId);
    }

    /**
     * The employee, as the remote source takes it.
     */
    @Override
    public WorkSessionQueryBuilder byEmployeeId(Integer employeeId) {
        putCache(KEY_EMPLOYEE, employeeId);
        return this;
    }

    /**
     * Pages count from 1 and hold the number of sessions set by setCount.
     */
    @Override
    public QueryRepository<ACWorkSession, Integer> limit(Integer page) {
        putCache(KEY_PAGE, page);
        return this;
    }

    @Override
    public QueryRepository<ACWorkSession, Integer> setCount(Integer count) {
        putCache(KEY_COUNT, count);
        return this;
    }

    @Override
    public QueryRepository<ACWorkSession, Integer> filterBy(String order, boolean asc) {
        putCache(KEY_ASC, asc);
        putCache(KEY_ORDER, order);
        return this;
    }

    // endregion

    // region Reads

    /**
     * The newest session that passes the filters, or null.
     */
    public ACWorkSession findFirst() throws DbTransactException {
        return queryFirst(buildQuery(false));
    }

    public ACWorkSession queryWorkSession() throws DbTransactException {
        return findFirst();
    }

    /**
     * Every session that passes the filters, newest first unless an order is set.
     */
    public List<ACWorkSession> findAll() throws DbTransactException {
        return queryList(buildQuery(false));
    }

    @Override
    public List<ACWorkSession> getAll() throws DbTransactException {
        return findAll();
    }

    @Override
    public List<ACWorkSession> queryAll() throws DbTransactException {
        return findAll();
    }

    public List<ACWorkSession> getActiveSessions() throws DbTransactException {
        return findAll();
    }

    /**
     * The page set by limit, or every session when no page is set.
     */
    @Override
    public void load(ListCallback<ACWorkSession> listCallback) {
        try {
            listCallback.onSuccess(new PagedList<>(queryList(buildQuery(true))));
        } catch (DbTransactException e) {
            listCallback.error(e);
        }
    }

    /**
     * Looks the session up by its server id.
     */
    @Override
    public void loadById(Integer id, ResultCallback<ACWorkSession> callback) {
        findByIdAsync(id, callback);
    }

    private QueryBuilder<ACWorkSession, String> buildQuery(boolean paged) throws DbTransactException {
        QueryBuilder<ACWorkSession, String> query = getDao().queryBuilder();
        try {
            Where<ACWorkSession, String> where = query.where();
            Integer employee = currentScope();
            Integer status = getCached(KEY_STATUS);
            Integer visitId = getCached(KEY_VISIT);
            Integer serviceId = getCached(KEY_SERVICE);
            int conditions = 0;
            if (employee != null) {
                where.eq(ACWorkSession.FIELD_EMPLOYEE_ID, employee);
                conditions++;
            }
            if (status != null && status == 1) {
                where.isNull(ACWorkSession.FIELD_END_AT);
                conditions++;
            } else if (status != null && status == 2) {
                where.isNotNull(ACWorkSession.FIELD_END_AT);
                conditions++;
            }
            if (visitId != null) {
                where.eq(ACWorkSession.FIELD_VISIT_ID, visitId);
                conditions++;
            }
            if (serviceId != null) {
                where.eq(ACWorkSession.FIELD_SERVICE_ID, serviceId);
                conditions++;
            }
            if (conditions == 0) {
                query.setWhere(null);
            } else if (conditions > 1) {
                where.and(conditions);
            }

            String order = getCached(KEY_ORDER);
            Boolean asc = getCached(KEY_ASC);
            query.orderBy(order != null ? order : ACWorkSession.FIELD_START_AT, asc != null && asc);

            Integer page = getCached(KEY_PAGE);
            Integer count = getCached(KEY_COUNT);
            if (paged && count != null && count > 0) {
                query.limit((long) count);
                if (page != null && page > 1) {
                    query.offset((long) (page - 1) * count);
                }
            }
        } catch (SQLException e) {
            throw new DbTransactQueryException(e);
        }
        return query;
    }

    // endregion

    // region Writes

    public ACWorkSession saveWorkSession(ACWorkSession workSession) throws DbTransactException {
        return save(workSession);
    }

    public List<ACWorkSession> saveSessions(List<ACWorkSession> sessions) throws DbTransactException {
        return saveAll(sessions);
    }

    /**
     * Stores the given sessions in place of the ones that pass the filters: those missing from the
     * list are deleted, the others are saved again.
     */
    public List<ACWorkSession> replaceAll(List<ACWorkSession> sessions) throws DbTransactException {
        Set<String> kept = new HashSet<>();
        for (ACWorkSession session : sessions) {
            kept.add(session.getUuid());
        }
        List<ACWorkSession> stale = new ArrayList<>();
        for (ACWorkSession stored : findAll()) {
            if (!kept.contains(stored.getUuid())) {
                stale.add(stored);
            }
        }
        if (!stale.isEmpty()) {
            deleteAll(stale);
        }
        return saveAll(sessions);
    }

    // endregion
}

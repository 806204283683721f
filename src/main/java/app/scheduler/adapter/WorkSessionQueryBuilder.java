package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import callback.ListCallback;
import data.source.QueryRepository;

/**
 * Work session query that can filter by status or employee id.
 */
public interface WorkSessionQueryBuilder extends QueryRepository<ACWorkSession, Integer> {

    public WorkSessionQueryBuilder byStatus(Integer status);

    /**
     * Redeclared here; results arrive through the callback, not a return value.
     */
    @Override
    void load(ListCallback<ACWorkSession> listCallback);

    WorkSessionQueryBuilder byEmployeeId(Integer employeeId);
}

package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import callback.ListCallback;
import data.source.QueryRepository;

/**
 * Work session query that can filter by patient or work session id.
 */
public interface WorkSessionQueryBuilder extends QueryRepository<ACWorkSession, Integer> {

    public WorkSessionQueryBuilder byPatientId(Integer patientId);

    /**
     * Redeclared here; results arrive through the callback, not a return value.
     */
    @Override
    void load(ListCallback<ACWorkSession> listCallback);

    WorkSessionQueryBuilder byWorkSessionId(Integer workSessionId);
}

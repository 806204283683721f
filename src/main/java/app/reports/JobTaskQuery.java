package app.reports;

import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;

import data.source.QueryRepository;

/**
 * Query over ACJobTask that adds chainable filters by task name, completion flag and client id,
 * each returning the query itself.
 */
public interface JobTaskQuery extends QueryRepository<ACJobTask, Integer> {
    JobTaskQuery setName(String taskName);

    JobTaskQuery setCompleted(Boolean isComplete);

    JobTaskQuery setClientId(Integer clientId);
}

/*
 * Repository contract for employee time summaries keyed by Integer, adding two filters that each
 * return a builder so calls can be chained.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;

import java.util.Date;

import data.source.EntityRepository;

public interface EmployeeTimeSummaryQueryBuilder extends EntityRepository<ACEmployeeTimeSummary, Integer> {

    public EmployeeTimeSummaryQueryBuilder byStartDate(Date startDate);

    public EmployeeTimeSummaryQueryBuilder byEmployee(String employeeName);
}

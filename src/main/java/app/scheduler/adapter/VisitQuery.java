/*
 * Repository contract for visits keyed by Integer. It mixes callback methods, some of which throw
 * ACOfflineNotSupportedException, with Flow-returning reads for one visit or for a page of visits
 * in a date range. It also has chainable filters by start date, end date and employee id.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.core.exceptions.ACOfflineNotSupportedException;

import java.util.Date;
import java.util.List;

import app.forms.VisitCallback;
import callback.ListCallback;
import data.source.EntityRepository;
import kotlinx.coroutines.flow.Flow;

public interface VisitQuery extends EntityRepository<ACVisit, Integer> {

    public void getVisitAsync(int visitId, final ListCallback<ACVisit> listCallback) throws ACOfflineNotSupportedException;

    public void saveVisit(ACVisit visitToSave, VisitCallback visitCallback) throws ACOfflineNotSupportedException;


    VisitQuery byStartDate(Date startDateTime);

    public void clearVisits();

    /**
     * Takes a page number and a page size together with the start and end of the date range.
     */
    public Flow<List<ACVisit>> getVisitsInRange(int page, int pageSize, Date start, Date end);

    VisitQuery byEndDate(Date endDateTime);

    public VisitQuery byEmployeeId(Integer employeeID);

    public void updateVisit(ACVisit visit, VisitCallback visitCallback) throws ACOfflineNotSupportedException;

    Flow<ACVisit> getVisit(int visitID);
}

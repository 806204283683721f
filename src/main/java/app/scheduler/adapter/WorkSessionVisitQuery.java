/*
 * Visit query that can also fetch visits for a given work session, delivering the result through a
 * callback.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import callback.ResultCallback;

public interface WorkSessionVisitQuery extends VisitQuery {

    public void fetchVisitsForSession(ACWorkSession workSession, ResultCallback<ACVisit> visitCallback);
}

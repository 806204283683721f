/*
 * Declares four clock-out operations on a set of clock-out parameters: two that also take a
 * page-view warning or error value, one to cancel and one to retry.
 */
package app.worksession;

import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionClockOutParams;

public interface WorkSessionClockOutController {

    void clockOutWithTracking(ACWorkSessionClockOutParams params, PageViewEvent.ClockOutEvent.ClockOutWarning warning);

    void cancelClockOut(ACWorkSessionClockOutParams params);

    void clockOut(ACWorkSessionClockOutParams params, PageViewEvent.ClockOutEvent.ClockOutError error);

    void retryClockOut(ACWorkSessionClockOutParams params);

}

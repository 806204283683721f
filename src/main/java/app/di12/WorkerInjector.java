/*
 * Declares member injection for five background worker types, one inject overload each.
 * AppComponent.createWorkerComponent(HttpModule) returns this type, so worker injection needs an
 * HttpModule.
 */
package app.di12;

import com.draderen.careworkerapp.helpers.data.session.workers.ConnectivityWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.JobTaskWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.ScheduleOfferWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.UserPropertiesWorker;

public interface WorkerInjector {


    void inject(JobTaskWorker worker);

    void inject(ScheduleOfferWorker worker);

    void inject(UserPropertiesWorker worker);



    void inject(ConnectivityWorker worker);

    void inject(UpdateCookieWorker updateCookieWorker);

}

package app.di12;

import com.draderen.careworkerapp.helpers.data.session.workers.ConnectivityWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.JobTaskWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.ScheduleOfferWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.UserPropertiesWorker;

/**
 * Created through AppComponent.createWorkerComponent with an HttpModule. Each method fills the
 * members of an already constructed worker and does not create one.
 */
public interface WorkerInjector {


    void injectJobTaskWorker(JobTaskWorker worker);

    void injectScheduleOfferWorker(ScheduleOfferWorker worker);

    void injectUserPropertiesWorker(UserPropertiesWorker worker);



    void injectConnectivityWorker(ConnectivityWorker worker);

    void injectUpdateCookieWorker(UpdateCookieWorker updateCookieWorker);

}

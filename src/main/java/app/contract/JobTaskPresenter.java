/*
 * Presenter contract for job tasks: start, load and refresh on top of the base presenter.
 */
package app.contract;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

public interface JobTaskPresenter extends IACBasePresenter {
    void onRefresh();

    void loadJobTasks();

    void start();
}

/*
 * View contract for job tasks, generic in the type of presenter it is given.
 */
package app.contract;

import com.draderen.careworkerapp.controllers.base.IACBaseView;

public interface JobTaskView<T> extends IACBaseView {
    void setLoading(boolean loading);

    void setCount(Integer count);

    void setPresenter(T presenter);
}

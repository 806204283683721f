/*
 * Receives a loaded list of job tasks; it accepts a list of any ACJobTask subtype.
 */
package app.contract;

import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;

import java.util.List;

public interface JobTaskCallback {
    void onJobTasksLoaded(List<? extends ACJobTask> list);
}

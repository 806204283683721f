/*
 * Repository for ACReportForm records keyed by Integer, built over the given ACDbHelper by the
 * generic ModelRepository.
 */
package app.form.local;

import app.db.ModelRepository;
import app.db2.ACDbHelper;

import com.draderen.careworkerapp.data_legacy.model.reports.ACReportForm;

public class ReportFormRepository extends ModelRepository<ACReportForm, Integer> {

    public ReportFormRepository(ACDbHelper dbHelper) {
        super(dbHelper, ACReportForm.class);
    }
}

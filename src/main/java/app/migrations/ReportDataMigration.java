/*
 * Migration step that rewrites the JSON of upload rows into the newer report layout and marks them
 * as php_report. transformReportJson does the per-row conversion, and updateReports loads,
 * converts and saves the rows in one batch.
 */
package app.migrations;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.j256.ormlite.stmt.Where;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db2.ACDbHelper;
import upload.db.UploadDao;

@Instrumented
public class ReportDataMigration {

  /**
   * Migrate from a report json to another.
   */
  public String transformReportJson(String oldReportJson) throws JSONException {

    JSONObject oldReport = new JSONObject(oldReportJson);
    // Keys are read from oldReport while removals happen on newReport, so the key iterator never
    // sees its own map change. Example: {"employee_id":5,"bp":{"v":1},"x":2} becomes an object
    // with x 2, created_by 5 and fields [{"v":1,"name":"bp"}]. If employee_id is absent, put
    // receives null and created_by is left out.
    JSONObject newReport = new JSONObject(oldReportJson);

    // Just rename an attribute
    newReport.put("created_by", newReport.remove("employee_id"));

    JSONArray fields = new JSONArray();
    Iterator<String> keys = oldReport.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object obj = oldReport.get(key);
      if (obj instanceof JSONObject) {
        JSONObject f = oldReport.getJSONObject(key);
        f.put("name", key);
        fields.put(f);
        newReport.remove(key);
      }
    }

    newReport.put("fields", fields);
    return JSONObjectInstrumentation.toString(newReport);
  }

  protected void updateReports(ACDbHelper db) throws Exception {
    UploadDao uploadDao = new UploadDao(db);

    Where<ACUpload, String> where = uploadDao.queryBuilder().where();
    where.eq("is_complete", false)
        .and().eq("type", "report");

    List<ACUpload> failedReports = uploadDao.query();

    for (ACUpload r : failedReports) {
      String newDataJson = transformReportJson(r.getDataJson());

      r.setDataJson(newDataJson);
      r.setDataType("php_report");
    }

    // Rows are saved only after every one is converted, so a JSONException on any row leaves all
    // rows unchanged.
    uploadDao.updateAll(failedReports);
  }

  public void migrate(ACDbHelper db) throws Exception {
    updateReports(db);
  }

}

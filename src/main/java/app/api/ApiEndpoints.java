/*
 * Builds REST URL strings for scheduler, clinical, document and file endpoints by appending fixed
 * segments and ids to the base paths inherited from ApiPaths. Ids are joined by plain string
 * concatenation, with no encoding.
 */
package app.api;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import app.net.ApiPaths;

public class ApiEndpoints extends ApiPaths {
    public static String punchUrl(ACWorkSession workSession) {
        String base = schedulerPath() + "work_sessions/";
        // A session that is not clocked in gets a punch_out URL, and a clocked-in session gets
        // punch_in. A visit id, when present, takes precedence over the service id. For example, a
        // clocked-in session with visit id 42 yields schedulerPath() +
        // "work_sessions/visit/42/punch_in".
        if (!workSession.isClockedIn()) {
            if (workSession.getVisitId() != null) {
                return base + "visit/" + workSession.getVisitId() + "/punch_out";
            }
            return base + "service/" + workSession.getServiceId() + "/punch_out";
        }
        if (workSession.getVisitId() != null) {
            return base + "visit/" + workSession.getVisitId() + "/punch_in";
        }
        return base + "service/" + workSession.getServiceId() + "/punch_in";
    }

    public static String woundCareUrl(String woundId) {
        String base = clinicalPath() + "wound_care";
        // A null woundId yields the collection URL; otherwise the id is appended after a slash.
        if (woundId != null) {
            base = base + "/" + woundId;
        }
        return base;
    }

    public static String woundTreatmentUrl(String woundId) {
        return clinicalPath() + "wound_care/" + woundId + "/treatment";
    }

    public static String activityCodesUrl() {
        return schedulerResourcePath("activity_codes");
    }

    public static String carePlanUrl(String carePlanId) {
        String base = documentsPath();
        if (carePlanId != null) {
            base = base + "/" + carePlanId;
        }
        return base;
    }

    public static String ralsaVanUrl(String medicationItemId) {
        return medicationItemUrl(medicationItemId) + "/administration";
    }

    public static String medicationsUrl() {
        return clinicalPath() + "medication";
    }

    public static String medicationItemUrl(String medicationItemId) {
        String base = medicationsUrl();
        if (medicationItemId != null) {
            base = base + "/" + medicationItemId;
        }
        return base;
    }

    public static String imageUploadUrl() {
        // concat adds no slash, so the segment is joined directly to whatever filePath() returns.
        return filePath().concat("uploadimage");
    }

    public static String patientNotesUrl(int patientId) {
        return schedulerPath() + patientId + "/notes/";
    }

    public static String vitalsUrl(int patientContactId) {
        return clinicalPath() + "vitals/" + patientContactId;
    }
}

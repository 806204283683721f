/*
 * Lists the string codes stored as an upload's data type and offers a helper for an upload's
 * display title. getTitle falls back to the given default when the upload's name is null or empty,
 * so an upload named "" with default "Note" shows "Note".
 */
package com.draderen.careworkerapp.data_legacy.model.upload;

public class ACUploadType {
    public static final String ASSESSMENT_SUBMISSION = "assessment_submission";
    public static final String CARE_PLAN = "care_plan";
    public static final String CARE_PLAN_LIBRARY_ITEM = "care_plan_library_item";
    public static final String FORM2_DRAFT_SUBMISSION = "form_draft_submission";
    public static final String FORM2_SUBMISSION = "form_submission";
    public static final String INFUSION = "infusion";
    public static final String INFUSION_MAINTENANCE = "infusion_maintenance";
    public static final String JOB_TASK = "job_task";
    public static final String LOCATION_TRACKING = "location_tracking";
    public static final String MEDICATION_ADMIN = "medication_admin";
    public static final String MEDICATION = "medication";
    public static final String MEDICATION2 = "medication2";
    public static final String NOTE = "note";
    public static final String REPORT = "php_report";
    /**
     * Holds the older "report" code next to REPORT's "php_report"; the two strings differ, so a
     * check against REPORT alone does not match uploads stored with this code.
     */
    @Deprecated
    public static final String REPORT_DEPRECATED = "report";
    public static final String VISIT_NOTE = "visit_note";
    public static final String VITAL = "vital";
    public static final String WORK_SESSION = "work_session";
    public static final String WOUND_CARE = "wound_care";
    public static final String WOUND_TREATMENT = "wound_treatment";

    public static String getTitle(ACUpload upload, String defaultTitle) {
        String title = upload.getTitle();
        return title == null || title.isEmpty() ? defaultTitle : title;
    }
}

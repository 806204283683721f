/*
 * Converts between database table names and entity classes. classForTableName maps 22 known names
 * with a fixed switch and otherwise tries to load the string as a class name. getTableName works
 * the other way, from annotations, and falls back to the canonical name.
 */
package app.db2;

import com.draderen.careworkerapp.data_legacy.model.ACDbUuidMap;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocumentWrapper;
import com.draderen.careworkerapp.data_legacy.model.clinical.CachedProgressNote;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession;
import com.draderen.careworkerapp.data_legacy.model.messaging.UnsentMessage;
import com.draderen.careworkerapp.data_legacy.model.reports.ACClientToReportForm;
import com.draderen.careworkerapp.data_legacy.model.reports.ACReportForm;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.settings.ACSecureSettingStore;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.j256.ormlite.misc.JavaxPersistenceImpl;
import com.j256.ormlite.table.DatabaseTable;

public class TableClassResolver {

    /***
     *
     * This is the mapping between a table name and corresponding class,
     * falling back to loading the name as a class name.
     */
    public static Class<?> classForTableName(String tableName) {
        Class<?> clazz = null;

        // Match is exact and case-sensitive. A null tableName throws NullPointerException here,
        // before the fallback is reached.
        switch (tableName) {
            case "tbl_uuid_to_id_map":
                clazz = ACDbUuidMap.class;
                break;
            case "tbl_settings":
                clazz = ACSecureSettingStore.class;
                break;
            case "tbl_upload":
                clazz = ACUpload.class;
                break;
            case "tbl_work_session":
                clazz = ACWorkSession.class;
                break;
            // ACTimeOff resolves here but does not appear in either DbConfigUtil list.
            case "tbl_time_off":
                clazz = ACTimeOff.class;
                break;
            case "tbl_service":
                clazz = ACService.class;
                break;
            case "tbl_visit":
                clazz = ACVisit.class;
                break;
            case "tbl_client":
                clazz = ACClient.class;
                break;
            case "tbl_messaging_session":
                clazz = MessagingSession.class;
                break;
            case "tbl_messaging_unsent_message":
                clazz = UnsentMessage.class;
                break;
            case "tbl_report_form":
                clazz = ACReportForm.class;
                break;
            case "tbl_client_to_report_form":
                clazz = ACClientToReportForm.class;
                break;
            case "tbl_clinical_document":
                clazz = ACClinicalDocumentWrapper.class;
                break;
            case "tbl_careplan2_visit_goal":
                clazz = ACCarePlan2VisitGoal.class;
                break;
            case "tbl_careplan2_visit_intervention":
                clazz = ACCarePlan2VisitIntervention.class;
                break;
            case "tbl_form_2_submission":
                clazz = ACForm2Submission.class;
                break;
            case "tbl_form_2":
                clazz = ACForm2.class;
                break;
            case "tbl_careplan2_visit_signature":
                clazz = VisitSignature.class;
                break;
            case "tbl_medication_settings":
                clazz = MedicationSettings.class;
                break;
            case "tbl_location_tracking":
                clazz = LocationTracking.class;
                break;
            case "tbl_progress_note_cache":
                clazz = CachedProgressNote.class;
                break;
            // This table name does not follow the class name: tbl_service_task resolves to
            // ACServiceForm.
            case "tbl_service_task":
                clazz = ACServiceForm.class;
                break;
            default:
                // Leaving null sends unknown names to the class-name fallback.
                clazz = null;
        }

        if (clazz == null) {
            try {
                // For example, "tbl_unknown" is not a class name, so ClassNotFoundException is
                // caught and null is returned.
                clazz = Class.forName(tableName);
            } catch (Exception e) {
                // If not found, do nothing, use null;
            }
        }

        return clazz;
    }

    public static String getTableName(Class<?> clazz) {
        String tableName = null;
        // A non-empty tableName on the ORMLite annotation wins.
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        // An empty annotation value is treated the same as no annotation.
        if (table != null && table.tableName() != null && table.tableName().length() > 0) {
            tableName = table.tableName();
        } else {
            // Otherwise asks ORMLite's JPA support for an entity name, which can be null.
            tableName = new JavaxPersistenceImpl().getEntityName(clazz);
        }

        if (tableName == null) {
            // For a nested class the canonical name uses a dot, while Class.forName expects a
            // dollar sign, so classForTableName cannot load this value back.
            tableName = clazz.getCanonicalName();
        }

        return tableName;
    }
}

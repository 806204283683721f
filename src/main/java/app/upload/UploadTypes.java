/*
 * Maps upload data type strings to string resource ids and turns an upload's type into a display
 * label, falling back to the raw type string.
 */
package app.upload;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;

import app.res.ids.Strings;

public class UploadTypes {
    /**
     * Returns null for any type not listed; a null dataType throws NullPointerException, since
     * Java switches on a String call its hashCode.
     */
    public static Integer getTypeResourceId(String dataType) {
        Integer resId;
        switch (dataType) {
            case "wound_care":
                resId = Strings.upload_type_wound_care; break;
            case "vital":
                resId = Strings.upload_type_vital; break;
            case "assessment_submission":
                resId = Strings.upload_type_assessment_submission; break;
            case "form_submission":
                resId = Strings.upload_type_form_submission; break;
            case "wound_treatment":
                resId = Strings.upload_type_wound_treatment; break;
            case "care_plan":
                resId = Strings.upload_type_care_plan; break;
            case "medication_admin":
                resId = Strings.upload_type_medication_admin; break;
            // medication2 and medication share one label.
            case "medication2":
            case "medication":
                resId = Strings.upload_type_medication; break;
            case "infusion":
                resId = Strings.upload_type_infusion; break;
            case "infusion_maintenance":
                resId = Strings.upload_type_infusion_maintenance; break;
            case "form_draft_submission":
                resId = Strings.upload_type_form_draft_submission; break;
            case "visit_note":
                resId = Strings.upload_type_visit_note; break;
            case "note":
                resId = Strings.upload_type_note; break;
            case "job_task":
                resId = Strings.upload_type_job_task; break;
            case "care_plan_library_item":
                resId = Strings.upload_type_care_plan_library_item; break;
            case "php_report":
                resId = Strings.upload_type_php_report; break;
            case "work_session":
                resId = Strings.upload_type_work_session; break;
            // A null result tells getTypeLabel to show the raw type string instead.
            default:
                // display generic upload type name
                resId = null;
        }
        return resId;
    }

    /**
     * Example: type "vital" yields the localized upload_type_vital text, while an unmapped type is
     * returned unchanged.
     */
    public static String getTypeLabel(Context context, ACUpload upload) {
        String dataType = upload.getDataType();
        Integer idx = UploadTypes.getTypeResourceId(dataType);
        if (idx != null) dataType = context.getString(idx);
        return dataType;

    }
}

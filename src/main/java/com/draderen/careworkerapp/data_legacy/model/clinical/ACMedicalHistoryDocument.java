/*
 * A clinical document whose data payload holds a health history object, which carries a list of
 * medical diagnoses under the current-medical-history key. getMedicalDiagnosisHistory walks from
 * data to health history and returns that list.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicalDiagnosis;
import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

/**
 * ACMedicalHistoryDocument
 * - JSON Wrapper for the medical history clinical document
 */
public class ACMedicalHistoryDocument extends ACClinicalDocument<ACMedicalHistoryDocument>
{
    private static final long serialVersionUID = 3615489301144775173L;

    // Variables ======================================

    private static final String FIELD_CURRENT_MEDICAL_HISTORY = "current_medical_history";
    private static final String FIELD_HEALTH_HISTORY = "health_history";


    @PersistedField
    @SerializedName(value = ACClinicalDocument.FIELD_DATA)
    @ExposedMember
    protected Data _data;


    // Getters ======================================

    public List<ACMedicalDiagnosis> getMedicalDiagnosisHistory()
    {
        // Checks both levels, so a document with no data or no health history returns null instead
        // of throwing; callers must handle null as well as an empty list.
        if ((_data != null) && (_data.healthHistory != null))
        {
            // Returns the stored list itself, not a copy, so changes a caller makes to it alter
            // this document.
            return _data.healthHistory.medicalHistory;
        }

        return null;
    }


    @Override
    protected Class<ACMedicalHistoryDocument> getGenericClass()
    {
        return ACMedicalHistoryDocument.class;
    }


    // Constructors ======================================

    ACMedicalHistoryDocument()
    {
    }


    // Classes ======================================
    private class Data extends BaseModel
    {
        /**
         * Only the health-history key is mapped; Gson ignores any other keys in the data object.
         */
        private static final long serialVersionUID = -855974690916321634L;
        @SerializedName(value=ACMedicalHistoryDocument.FIELD_HEALTH_HISTORY)
        HealthHistory healthHistory;
    }


    private class HealthHistory extends BaseModel
    {
        private static final long serialVersionUID = -5810549398918951790L;
        @SerializedName(value=ACMedicalHistoryDocument.FIELD_CURRENT_MEDICAL_HISTORY)
        List<ACMedicalDiagnosis> medicalHistory;
    }
}

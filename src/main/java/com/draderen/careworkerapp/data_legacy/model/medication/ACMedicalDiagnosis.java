/*
 * Holds one diagnosis entry with its treatment and year as plain strings. Gson fills the fields
 * from the keys held in the three constants, and they are read through getters only; each value
 * stays null when its key is absent from the JSON.
 */
package com.draderen.careworkerapp.data_legacy.model.medication;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Medical diagnosis / treatment / year model object
 */
public class ACMedicalDiagnosis extends BaseModel
{
    static final private String FIELD_DIAGNOSIS = "diagnosis";
    static final private String FIELD_TREATMENT = "treatment";
    static final private String FIELD_YEAR = "year";

    private static final long serialVersionUID = 2933189382521199264L;

    @SerializedName(FIELD_DIAGNOSIS)
    private String _diagnosis;
    @SerializedName(FIELD_TREATMENT)
    private String _treatment;
    @SerializedName(FIELD_YEAR)
    private String _year;

    public String getDiagnosis()
    {
        return _diagnosis;
    }

    public String getTreatment()
    {
        return _treatment;
    }

    public String getYear()
    {
        return _year;
    }
}

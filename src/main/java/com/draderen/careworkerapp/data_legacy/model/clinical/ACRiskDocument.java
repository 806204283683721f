/*
 * A clinical document whose data payload holds a list of ACRisk entries under the risks key. It is
 * built either by parsing or by the constructor that takes the list along with the account and
 * user ids and sets the type to risk_assessment.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

/**
 * ACRiskDocument
 * - JSON Wrapper for risk assessment data for a clinical document
 */
public class ACRiskDocument extends ACClinicalDocument<ACRiskDocument>
{
    private static final long serialVersionUID = -5884244266182368282L;

    // Fields ======================================

    private static final String FIELD_RISKS = "risks";

    // Properties ======================================

    @PersistedField
    @SerializedName(value = ACClinicalDocument.FIELD_DATA)
    @ExposedMember
    protected Data _data;


    // Getters ======================================
    public List<ACRisk> getRisks()
    {
        // No null check on data, so a document parsed without a data object throws
        // NullPointerException; the list returned is the stored one, not a copy.
        return _data.risks;
    }


    @Override
    protected Class<ACRiskDocument> getGenericClass()
    {
        return ACRiskDocument.class;
    }


    // Constructors ======================================

    ACRiskDocument()
    {
    }


    public ACRiskDocument(List<ACRisk> risks, Integer accountId, Integer userId)
    {
        // The passed list is stored as given, so later changes the caller makes to it show up in
        // this document.
        _data = new Data();
        _data.risks = risks;

        _type = "risk_assessment";
        _accountId = accountId;
        _userId = userId;
    }


    // Data classes ======================================
    private class Data extends BaseModel
    {
        private static final long serialVersionUID = -4811682952856214L;
        @SerializedName(value=FIELD_RISKS)
        List<ACRisk> risks;
    }
}

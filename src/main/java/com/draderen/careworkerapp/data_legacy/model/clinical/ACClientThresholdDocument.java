/*
 * A clinical document whose data key holds an ACClientThresholdCollection; category lookups pass
 * straight through to that collection.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.google.gson.annotations.SerializedName;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

/**
 * ACClientThresholdDocument
 * - JSON Wrapper for threshold data for client clinical data entry
 */
public class ACClientThresholdDocument extends ACClinicalDocument<ACClientThresholdDocument>
{
    private static final long serialVersionUID = -3255193482932646224L;


    @PersistedField
    @SerializedName(value = ACClinicalDocument.FIELD_DATA)
    @ExposedMember
    protected ACClientThresholdCollection _thresholds;


    // Getters ======================================
    public ACClientThreshold getThreshold(String category)
    {
        // Throws NullPointerException when the document has no data payload; otherwise returns
        // null for an unknown or absent category.
        return _thresholds.getThreshold(category);
    }


    public ACClientThresholdCollection getThresholds()
    {
        return _thresholds;
    }


    // Abstract functions ======================================
    @Override
    protected Class<ACClientThresholdDocument> getGenericClass()
    {
        // Returns the concrete class for the base's Type parameter, which erasure hides at
        // runtime.
        return ACClientThresholdDocument.class;
    }


    // Constructors ======================================
    ACClientThresholdDocument()
    {
    }
}

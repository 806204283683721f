/*
 * Holds one measurement's threshold settings as parsed from JSON: an active flag plus a max and a
 * min Threshold, each nesting high, low and medium entries that each wrap a single Double. The
 * getters walk from the max or min Threshold into its high-threshold entry and return that entry's
 * high value, so callers get plain Doubles instead of the nested objects. The string constants
 * give the JSON key names shared by the outer class and its inner classes.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

/**
 * ACClientThreshold
 * - JSON Wrapper for threshold data for client clinical data entry
 */
public class ACClientThreshold extends BaseModel
{
    private static final long serialVersionUID = -4663002802107850905L;

    /**
     * JSON key names: the first three name the outer object's keys, the next three the single
     * value inside each entry, and the last three the entries inside a Threshold.
     */
    private static final String FIELD_ACTIVE = "active";
    private static final String FIELD_MAX = "max";
    private static final String FIELD_MIN = "min";
    private static final String FIELD_HIGH = "high";
    private static final String FIELD_LOW = "low";
    private static final String FIELD_MEDIUM = "medium";
    private static final String FIELD_HIGH_THRESHOLD = "high-threshold";
    private static final String FIELD_LOW_THRESHOLD = "low-threshold";
    private static final String FIELD_MEDIUM_THRESHOLD = "medium-threshold";

    @PersistedField
    @SerializedName(value = FIELD_ACTIVE)
    @ExposedMember
    private Boolean _isActive;

    @PersistedField
    @SerializedName(value = FIELD_MAX)
    @ExposedMember
    private Threshold _maxThreshold;

    @PersistedField
    @SerializedName(value = FIELD_MIN)
    @ExposedMember
    private Threshold _minThreshold;


    // Getters ======================================
    public Double getMax()
    {
        // Reaches two levels down with no null checks, so a payload missing max or its
        // high-threshold entry throws NullPointerException here; a present entry without a high
        // key returns null.
        return _maxThreshold.highThreshold.high;
    }


    public Double getMin()
    {
        // Also reads the high-threshold entry's high value, here taken from the min Threshold; the
        // same null rule as getMax applies.
        return _minThreshold.highThreshold.high;
    }


    public boolean isActive()
    {
        // Auto-unboxes the Boolean, so an absent active key throws NullPointerException instead of
        // returning false.
        return _isActive;
    }


    // Constructors ======================================
    ACClientThreshold()
    {
    }


    // Data classes ======================================
    /*
     * Threshold
     * - Holds the Low, Medium & High thresholds
     */
    private class Threshold extends BaseModel
    {
        private static final long serialVersionUID = -6226340667802962096L;
        /**
         * Each entry is its own object wrapping one Double, so the JSON path to the value getMax
         * returns is max, then high-threshold, then high.
         */
        @PersistedField
        @SerializedName(value = FIELD_HIGH_THRESHOLD)
        @ExposedMember
        HighThreshold highThreshold;


        @PersistedField
        @SerializedName(value = FIELD_LOW_THRESHOLD)
        @ExposedMember
        LowThreshold lowThreshold;


        @PersistedField
        @SerializedName(value = FIELD_MEDIUM_THRESHOLD)
        @ExposedMember
        MediumThreshold mediumThreshold;
    }


    /*
     * HighThreshold: numeric high value.
     */
    private class HighThreshold extends BaseModel
    {
        private static final long serialVersionUID = 5029138114721377440L;
        @SerializedName(FIELD_HIGH)
        Double high;
    }


    /*
     * LowThreshold: numeric low value.
     */
    private class LowThreshold extends BaseModel
    {
        private static final long serialVersionUID = -7722245505991320536L;
        @SerializedName(FIELD_LOW)
        Double low;
    }


    /*
     * MediumThreshold: numeric medium value.
     */
    private class MediumThreshold extends BaseModel
    {
        private static final long serialVersionUID = -1998803649808016085L;
        @SerializedName(FIELD_MEDIUM)
        Double medium;
    }
}

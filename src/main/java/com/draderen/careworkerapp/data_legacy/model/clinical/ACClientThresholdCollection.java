/*
 * Groups a client's per-measurement thresholds, one ACClientThreshold for each of ten vital-sign
 * keys such as blood glucose, pulse and weight, filled from JSON by key name. Besides one getter
 * per field, it supports lookup by key string: getThresholds builds a map from the same key
 * constants to the field values on its first call and caches it in a transient field, and
 * getThreshold reads from that map. Because the map stores the field values as they were when it
 * was built, a field reassigned later is not reflected in lookups.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import ixrorix.CachedField;
import ixrorix.ExposedField;
import ixrorix.PersistedField;

/**
 * ACClientThresholdCollection
 * - JSON Wrapper for threshold data for client clinical data entry
 */
public class ACClientThresholdCollection extends BaseModel
{
    private static final long serialVersionUID = 6920897806088999020L;

    // Fields ======================================

    private static final String FIELD_BLOOD_GLUCOSE = "blood_glucose";
    private static final String FIELD_BMI = "bmi";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_PRESSURE_MAX = "pressure_max";
    private static final String FIELD_PRESSURE_MIN = "pressure_min";
    private static final String FIELD_PULSE = "pulse";
    private static final String FIELD_RESPIRATORY_RATE = "respiratory_rate";
    private static final String FIELD_SPO2 = "spo2";
    private static final String FIELD_TEMPERATURE = "temperature";
    private static final String FIELD_WEIGHT = "weight";

    // Properties ======================================

    @SerializedName(value = FIELD_BLOOD_GLUCOSE)
    @PersistedField
    private ACClientThreshold _bloodGlucose;

    @SerializedName(value = FIELD_BMI)
    @PersistedField
    private ACClientThreshold _bmi;

    @SerializedName(value = FIELD_HEIGHT)
    @PersistedField
    private ACClientThreshold _height;

    @SerializedName(value = FIELD_PRESSURE_MAX)
    @PersistedField
    private ACClientThreshold _pressureMax;

    @SerializedName(value = FIELD_PRESSURE_MIN)
    @PersistedField
    private ACClientThreshold _pressureMin;

    @SerializedName(value = FIELD_PULSE)
    @PersistedField
    private ACClientThreshold _pulse;

    @SerializedName(value = FIELD_RESPIRATORY_RATE)
    @PersistedField
    private ACClientThreshold _respiratoryRate;

    @SerializedName(value = FIELD_SPO2)
    @PersistedField
    private ACClientThreshold _spo2;

    @SerializedName(value = FIELD_TEMPERATURE)
    @PersistedField
    private ACClientThreshold _temperature;

    @SerializedName(value = FIELD_WEIGHT)
    @PersistedField
    private ACClientThreshold _weight;

    /**
     * Transient, so Java serialization skips it and Gson excludes it by default; it is rebuilt by
     * the first getThresholds call after deserialization.
     */
    @CachedField
    @ExposedField
    private transient Map<String, ACClientThreshold> _thresholds;


    // Field Initializers =============================

    private Map<String, ACClientThreshold> initThresholds()
    {
        // Every one of the ten keys gets an entry, even when its field is null, and HashMap gives
        // no defined iteration order.
        Map<String, ACClientThreshold> thresholds = new HashMap<>();

        thresholds.put(FIELD_BLOOD_GLUCOSE, _bloodGlucose);
        thresholds.put(FIELD_BMI, _bmi);
        thresholds.put(FIELD_HEIGHT, _height);
        thresholds.put(FIELD_PRESSURE_MAX, _pressureMax);
        thresholds.put(FIELD_PRESSURE_MIN, _pressureMin);
        thresholds.put(FIELD_PULSE, _pulse);
        thresholds.put(FIELD_RESPIRATORY_RATE, _respiratoryRate);
        thresholds.put(FIELD_SPO2, _spo2);
        thresholds.put(FIELD_TEMPERATURE, _temperature);
        thresholds.put(FIELD_WEIGHT, _weight);

        return thresholds;
    }


    // Getters ======================================

    public ACClientThreshold getBloodGlucose()
    {
        return _bloodGlucose;
    }


    public ACClientThreshold getBmi()
    {
        return _bmi;
    }


    public ACClientThreshold getHeight()
    {
        return _height;
    }


    public ACClientThreshold getPressureMax()
    {
        return _pressureMax;
    }


    public ACClientThreshold getPressureMin()
    {
        return _pressureMin;
    }


    public ACClientThreshold getPulse()
    {
        return _pulse;
    }


    public ACClientThreshold getRespiratoryRate()
    {
        return _respiratoryRate;
    }


    public ACClientThreshold getSpo2()
    {
        return _spo2;
    }


    public ACClientThreshold getTemperature()
    {
        return _temperature;
    }


    /**
     * Returns null both for an unknown key and for a known key whose threshold was absent from the
     * JSON, so callers cannot tell the two apart; for example, getThreshold("pulse") with no pulse
     * object and getThreshold("heart_rate") both return null, as does a null category.
     */
    public ACClientThreshold getThreshold(String category)
    {
        ACClientThreshold  result = null;

        Map<String, ACClientThreshold> thresholds = getThresholds();

        if (thresholds.containsKey(category))
        {
            result = thresholds.get(category);
        }

        return result;
    }


    public Map<String, ACClientThreshold> getThresholds()
    {
        // Not synchronized, so concurrent first calls may each build and assign a map with the
        // same contents; the returned map is the cached instance itself, so caller changes to it
        // alter later lookups.
        if (_thresholds == null)
        {
            _thresholds = initThresholds();
        }

        return _thresholds;
    }


    public ACClientThreshold getWeight()
    {
        return _weight;
    }


    // Constructors ======================================

    ACClientThresholdCollection()
    {
    }
}

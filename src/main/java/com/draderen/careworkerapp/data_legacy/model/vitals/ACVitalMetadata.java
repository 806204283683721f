/*
 * Describes one kind of vital as delivered in JSON: its name, whether it is active, its default
 * unit, allowed range, groups, and the option schema and unit choices nested under options. The
 * readers derive views lazily: getGroups falls back to the vital's own name, getOptions flattens
 * the position and route schema into a map, and getUnits builds and caches a value-to-label map
 * from the nested unit list.
 */
package com.draderen.careworkerapp.data_legacy.model.vitals;

import com.draderen.careworkerapp.data_legacy.model.api.ACSchemaProperty;
import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ixrorix.CachedField;
import ixrorix.ExposedField;
import ixrorix.PersistedField;

public class ACVitalMetadata extends BaseModel {
    private static final long serialVersionUID = -3073217570520250496L;

    // Vital names:
    public static final String NAME_TEMPERATURE = "temperature";
    public static final String NAME_PULSE = "pulse";
    public static final String NAME_RESPIRATORY_RATE = "respiratory_rate";
    public static final String NAME_PRESSURE_MAX = "pressure_max";
    public static final String NAME_PRESSURE_MIN = "pressure_min";
    public static final String NAME_SPO2 = "spo2";
    public static final String NAME_BLOOD_GLUCOSE = "blood_glucose";
    public static final String NAME_WEIGHT = "weight";
    public static final String NAME_BMI = "bmi";
    public static final String NAME_HEIGHT = "height";

    /**
     * Fixed order of the ten known vital names, starting with temperature and ending with height.
     */
    public static final String[] NAMES = { NAME_TEMPERATURE, NAME_PULSE, NAME_RESPIRATORY_RATE, NAME_PRESSURE_MAX, NAME_PRESSURE_MIN, NAME_SPO2, NAME_BLOOD_GLUCOSE, NAME_WEIGHT, NAME_BMI, NAME_HEIGHT };

    /**
     * Public and also used as the serialized keys of the max and min fields, so other code can
     * read the range under the same keys.
     */
    public static final String KEY_MAX = "max";
    public static final String KEY_MIN = "min";

    public static final String OPTION_POSITION = "position";
    public static final String OPTION_ROUTE = "route";

    // Serialized keys.
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_GROUPS = "groups";
    private static final String KEY_NAME = "name";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_UNIT = "unit";

    @PersistedField
    @SerializedName(KEY_ACTIVE)
    private boolean _active;

    @PersistedField
    @SerializedName(KEY_UNIT)
    private String _defaultUnit;

    @SerializedName(KEY_GROUPS)
    private List<String> _groups;

    @PersistedField
    @SerializedName(KEY_MAX)
    private Double _max;

    @PersistedField
    @SerializedName(KEY_MIN)
    private Double _min;

    @PersistedField
    @SerializedName(KEY_NAME)
    private String _name;

    @PersistedField
    @SerializedName(KEY_OPTIONS)
    private Options _options;

    /**
     * Built on the first getUnits call and reused by later calls; transient, so serialization
     * skips it and it is rebuilt after deserialization.
     */
    @ExposedField
    @CachedField
    private transient LinkedHashMap<String, String> _unitOptions;

    @SuppressWarnings("unused")
    ACVitalMetadata() {
    }

    public String getDefaultUnit() {
        return _defaultUnit;
    }

    public List<String> getGroups() {
        // Without groups, the vital forms its own group.
        if (_groups == null || _groups.isEmpty()) {
            _groups = new ArrayList<String>();
            _groups.add(_name);
        }

        return _groups;
    }

    public Double getMax() {
        return _max;
    }

    public Double getMin() {
        return _min;
    }

    public String getName() {
        return _name;
    }

    public Map<String, ACSchemaProperty> getOptions() {
        // Yields null when options or their properties are absent; otherwise it returns a new map
        // on each call, and its position and route values may themselves be null.
        return ((_options != null) && (_options.properties != null)) ? _options.properties.getProperties() : null;
    }

    public LinkedHashMap<String, String> getUnits() {
        if (_unitOptions == null) {
            _unitOptions = new LinkedHashMap<String, String>();

            // Assumes options and their units list are present; if either is null, this throws
            // NullPointerException after the empty cache map was already stored, so later calls
            // return an empty map. A repeated unit value keeps its first position but takes the
            // later label.
            for (Unit unit : _options.units) {
                _unitOptions.put(unit.value, unit.label);
            }
        }

        return _unitOptions;
    }

    public boolean isActive() {
        return _active;
    }

    /**
     * Mirrors the nested options object: properties holds the option schema and units holds the
     * selectable units.
     */
    private class Options extends BaseModel {
        private static final long serialVersionUID = -646793540604928898L;

        Properties properties;

        @PersistedField
        List<Unit> units;
    }

    private class Properties extends BaseModel {
        private static final long serialVersionUID = -4327400765522221578L;

        ACSchemaProperty<String> position;
        ACSchemaProperty<String> route;

        /**
         * The key order is always position then route, because a LinkedHashMap keeps insertion
         * order.
         */
        public Map<String, ACSchemaProperty> getProperties() {
            Map<String, ACSchemaProperty> properties = new LinkedHashMap<String, ACSchemaProperty>();

            properties.put(OPTION_POSITION, position);
            properties.put(OPTION_ROUTE, route);

            return properties;
        }
    }

    /**
     * One selectable unit; getUnits uses value as the key and label as the mapped text.
     */
    private class Unit extends BaseModel {
        private static final long serialVersionUID = -3379823999571330742L;

        String label;
        String value;
    }
}

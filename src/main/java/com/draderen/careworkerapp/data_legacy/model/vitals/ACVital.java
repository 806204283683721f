/*
 * Models one vital reading for a client, mapped to and from JSON through the Gson SerializedName
 * keys declared below, with some fields also tagged PersistedField. The public constructor stamps
 * the reading with the current time, while the package-private one leaves every field null for
 * whatever fills it afterwards. The two comparators sort readings by that date, newest first or
 * oldest first.
 */
package com.draderen.careworkerapp.data_legacy.model.vitals;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import ixrorix.PersistedField;

/**
 * A vital value recorded for a client.
 */
public class ACVital extends SummarizableEntity<String> {
    private static final long serialVersionUID = 9197745290087002646L;

    // Field names.
    public static final String FIELD_CLIENT_ID = "client_id";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_GROUP = "group";
    public static final String FIELD_NAME = "name";

    // Serialized keys.
    private static final String KEY_COMMENTS = "comments";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_SESSION_GUID = "session_guid";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_USER_GUID = "user_guid";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_VALUE = "value";

    // Sort comparators.
    public static final Comparator<ACVital> COMPARE_LAST_FIRST = new Comparator<ACVital>() {

        @Override
        public int compare(ACVital vital, ACVital other) {
            return vital.getDate().compareTo(other.getDate()) * -1;
        }
    };

    public static final Comparator<ACVital> COMPARE_FIRST_LAST = new Comparator<ACVital>() {

        @Override
        public int compare(ACVital vital, ACVital other) {
            return vital.getDate().compareTo(other.getDate());
        }
    };

    /**
     * Boxed, so a client id missing from the JSON stays null rather than becoming 0.
     */
    @PersistedField
    @SerializedName(FIELD_CLIENT_ID)
    private Integer _clientId;

    @SerializedName(KEY_COMMENTS)
    private String _comments;

    @PersistedField
    @SerializedName(FIELD_DATE)
    private Date _date;

    @PersistedField
    @SerializedName(FIELD_GROUP)
    private String _group;

    @SerializedName("id")
    private String _id;

    @PersistedField
    @SerializedName(FIELD_NAME)
    private String _name;

    @SerializedName(KEY_OPTIONS)
    private Map<String, String> _options;

    @SerializedName(KEY_SESSION_GUID)
    private String _sessionGuid;

    @SerializedName(KEY_SOURCE)
    private String _source;

    @PersistedField
    @SerializedName(KEY_UNIT)
    private String _unit;

    @SerializedName(KEY_USER_GUID)
    private Integer _userGuid;

    @SerializedName(KEY_USER_TYPE)
    private String _userType;

    @PersistedField
    @SerializedName(KEY_VALUE)
    private Double _value;

    /**
     * Has no serialization key of its own and is reached only through the underscore-named
     * accessors below.
     */
    private String _stringValue;

    /**
     * No-argument form for code that creates instances reflectively; every field starts null.
     */
    @SuppressWarnings("unused")
    ACVital() { }

    public ACVital(Integer clientId, String vitalName, Double value, String unit) {
        _clientId = clientId;
        _name = vitalName;
        // The reading time is the moment of construction, not a value passed in; setDate can
        // replace it afterwards.
        _date = new Date();
        setValue(value);
        setUnit(unit);
    }

    public Integer getClientId() {
        return _clientId;
    }

    public String getComments() {
        return _comments;
    }

    public Date getDate() {
        return _date;
    }

    public String getGroup() {
        return _group;
    }

    @Override
    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public Map<String, String> getOptions() {
        return _options;
    }

    public String getSessionGuid() {
        return _sessionGuid;
    }

    public String getSource() {
        return _source;
    }

    public String getUnit() {
        return _unit;
    }

    public Integer getUserGuid() {
        return _userGuid;
    }

    public String getUserType() {
        return _userType;
    }

    public Double getValue() {
        return _value;
    }

    public String get_stringValue() {
        return _stringValue;
    }

    public void setComments(String comments) {
        this._comments = comments;
    }

    public void setDate(Date date) {
        this._date = date;
    }

    public void setGroup(String group) {
        this._group = group;
    }

    public void setOptions(Map<String, String> options) {
        this._options = options;
    }

    public void setSessionGuid(String sessionGuid) {
        this._sessionGuid = sessionGuid;
    }

    public void setUnit(String unit) {
        this._unit = unit;
    }

    /**
     * Takes a primitive int, so this setter cannot put the user guid back to null.
     */
    public void setUserGuid(int userGuid) {
        this._userGuid = userGuid;
    }

    public void setValue(Double value) {
        this._value = value;
    }

    public void set_stringValue(String _stringValue) {
        this._stringValue = _stringValue;
    }
}

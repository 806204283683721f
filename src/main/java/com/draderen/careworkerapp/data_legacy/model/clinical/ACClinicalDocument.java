/*
 * Abstract base for clinical documents, declaring the columns and JSON keys they share: account,
 * episode, schema id and version, type, user, version, hidden flag and work session. Each field is
 * both an ORMLite column and a Gson key of the same name, except the user name, which has a JSON
 * key but no column. The subclasses shown bind their own payload field to the shared data key and
 * return their concrete class from getGenericClass, while getSubType returns null here unless
 * overridden. Only the user name and work session id have setters; the other fields are set by
 * parsing, by the database, or by subclass constructors.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

/**
 * ACClinicalDocument
 * - Base class for all clinical documents
 */
public abstract class ACClinicalDocument<Type> extends ACBaseUuidDbModel<Type>
{
    private static final long serialVersionUID = -2265742166974445382L;


    // Variables ======================================

    public static final String FIELD_ACCOUNT_ID = "account_id";
    /**
     * No field in this class maps this key; each subclass binds its own payload field to it.
     */
    public static final String FIELD_DATA = "data";
    public static final String FIELD_EPISODE_ID = "episode_id";
    public static final String FIELD_HIDDEN = "hidden";
    public static final String FIELD_LAST_VERSION = "last_version";
    public static final String FIELD_SCHEMA_ID = "schema_id";
    public static final String FIELD_SCHEMA_VERSION = "schema_version";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_USER_NAME = "user_name";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_WORK_SESSION_ID = "work_session_id";

    /**
     * Account id, type and user id are the only columns marked not null, and the only fields here
     * that also carry PersistedField.
     */
    @DatabaseField(columnName = FIELD_ACCOUNT_ID, canBeNull = false)
    @SerializedName(value = FIELD_ACCOUNT_ID)
    @PersistedField
    protected Integer _accountId;

    @DatabaseField(columnName = FIELD_EPISODE_ID)
    @SerializedName(value = FIELD_EPISODE_ID)
    protected Integer _episodeId;

    @DatabaseField(columnName = FIELD_HIDDEN)
    @SerializedName(value = FIELD_HIDDEN)
    protected Boolean _hidden;

    @DatabaseField(columnName = FIELD_SCHEMA_ID)
    @SerializedName(value = FIELD_SCHEMA_ID)
    protected String _schemaId;

    @DatabaseField(columnName = FIELD_SCHEMA_VERSION)
    @SerializedName(value = FIELD_SCHEMA_VERSION)
    protected Integer _schemaVersion;

    @DatabaseField(columnName = FIELD_TYPE, canBeNull = false)
    @SerializedName(value = FIELD_TYPE)
    @PersistedField
    protected String _type;

    @DatabaseField(columnName = FIELD_USER_ID, canBeNull = false)
    @SerializedName(value = FIELD_USER_ID)
    @PersistedField
    protected Integer _userId;

    /**
     * Has no DatabaseField, so the user name is never written to or read from a table column; it
     * travels only in JSON or through setUserName.
     */
    @SerializedName(value = FIELD_USER_NAME)
    @ExposedField
    protected String _userName;

    @DatabaseField(columnName = FIELD_VERSION)
    @SerializedName(value = FIELD_VERSION)
    protected Integer _version;

    @DatabaseField(columnName = FIELD_WORK_SESSION_ID)
    @SerializedName(value = FIELD_WORK_SESSION_ID)
    protected String _workSessionId;


    // Getters ======================================

    public Integer getAccountId()
    {
        return _accountId;
    }


    public Integer getEpisodeId()
    {
        return _episodeId;
    }


    public String getSchemaId()
    {
        return _schemaId;
    }


    public Integer getSchemaVersion()
    {
        return _schemaVersion;
    }


    public String getSubType()
    {
        // Returns null for any document that does not override it; ACNoteDocument overrides it to
        // return its note's sub-type.
        return null;
    }


    public String getType()
    {
        return _type;
    }


    public Integer getUserId()
    {
        return _userId;
    }


    public String getUserName()
    {
        return _userName;
    }


    public Integer getVersion()
    {
        return _version;
    }


    public String getWorkSessionId()
    {
        return _workSessionId;
    }


    /**
     * Returns the boxed value, so null means the hidden key or column was absent.
     */
    public Boolean isHidden()
    {
        return _hidden;
    }


    // Setters ======================================

    public void setUserName(String userName)
    {
        _userName = userName;
    }


    public void setWorkSessionId(String workSessionId)
    {
        _workSessionId = workSessionId;
    }


    // Constructors ======================================

    ACClinicalDocument()
    {
    }
}

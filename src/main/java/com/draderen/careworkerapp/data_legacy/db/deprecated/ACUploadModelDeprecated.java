/*
 * ORMLite mapping for rows of the Upload table, with Gson names on the two timestamps. beforeSave
 * keeps the creation date once it is set and stamps the update date on every save. The getters and
 * setters expose those dates and the generated id through the base model interface. The string
 * constants serve as column names, and toString returns the stored JSON payload.
 */
package com.draderen.careworkerapp.data_legacy.db.deprecated;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Date;

import ixrorix.CachedField;

@DatabaseTable(tableName = "Upload")
@Instrumented
public class ACUploadModelDeprecated extends DeprecatedDbModel
{
    private static final long serialVersionUID = -185872947272998646L;

    @Override
    public Integer getId()
    {
        return _generatedId;
    }

    @Override
    public void beforeSave() throws Exception
    {
        super.beforeSave();
        // Only the first save sets the creation date, which the non-null created_at column
        // requires; updatedAt changes on every save.
        _createdAt = (_createdAt == null) ? new Date() : _createdAt;
        updatedAt = new Date();
    }

	/**
	 * ORMLite creates row objects through a no-argument constructor, so this constructor has to
	 * stay.
	 */
	ACUploadModelDeprecated()
	{
	}

    @Override
    public Date getCreatedDate()
    {
        return _createdAt;
    }

    @Override
    public Date getUpdatedDate()
    {
        return updatedAt;
    }

    @Override
    public void setCreatedDate(Date createdDate)
    {
        _createdAt = createdDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate)
    {
        updatedAt = updatedDate;
    }

    // region Constants
    public final static String GeneratedId   = "generated_id";
    public final static String Name          = "name";
    public final static String Description   = "description";
    public final static String Type          = "type";
    public final static String Url           = "url";
    public final static String DataId        = "data_id";
    public final static String DataClass     = "data_class";
    public final static String DataJson      = "data_json";
    public final static String Response      = "response";
    /**
     * The error-code field is stored in a column named status_code, not error_code.
     */
    public final static String ErrorCode     = "status_code";
    public final static String RequestType   = "request_type";
    public final static String IsFailed      = "is_failed";
    public final static String IsComplete    = "is_complete";
    public final static String CreatedAt     = "created_at";
    public final static String SubmittedAt   = "submitted_at";
    // endregion

    // region Properties
    @DatabaseField(generatedId = true, canBeNull = false, columnName = GeneratedId)
    @CachedField
    protected Integer _generatedId;
    @SerializedName("created_at")
    @DatabaseField(canBeNull = false, columnName = CreatedAt)
    protected Date    _createdAt;
    /**
     * This field has no DatabaseField annotation, so the update date appears in JSON but is never
     * written to the table.
     */
    @SerializedName("updated_at")
    protected Date updatedAt;

    @DatabaseField(canBeNull = true, columnName = Name)
    protected String  _name;
    @DatabaseField(canBeNull = true, columnName = Description)
    protected String  _description;

    @DatabaseField(canBeNull = false, columnName = Type)
    protected String  _type;
    @DatabaseField(canBeNull = true, columnName = DataId)
    protected Integer _dataId;
    /**
     * The class is stored as a serialized Java object in a nullable column.
     */
    @DatabaseField(canBeNull = true, columnName = DataClass, dataType = DataType.SERIALIZABLE)
    @Deprecated
    private Class     _dataClass;
    /**
     * The payload as JSON. It is required in the table and is what toString returns.
     */
    @DatabaseField(canBeNull = false, columnName = DataJson)
    protected String  _dataJson;

    /**
     * Both flags map to non-null columns, so each must be set before saving.
     */
    @DatabaseField(canBeNull = false, columnName = IsFailed)
    protected Boolean _isFailed;
    @DatabaseField(canBeNull = false, columnName = IsComplete)
    protected Boolean _isComplete;

    @DatabaseField(canBeNull = true, columnName = Response)
    protected String _response;
    @DatabaseField(canBeNull = true, columnName = ErrorCode)
    protected Integer _errorCode;
    @DatabaseField(canBeNull = false, columnName = Url)
    protected String  _url;
    @DatabaseField(canBeNull = true, columnName = RequestType)
    protected String  _requestType;

    @DatabaseField(canBeNull = true, columnName = SubmittedAt)
    protected Date    _submittedAt;
    // endregion

    @Override
    public String toString()
    {
        return _dataJson;
    }
}

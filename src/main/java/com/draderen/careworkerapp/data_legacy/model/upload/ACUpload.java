/*
 * Persists one queued upload as a row in the ORMLite table tbl_upload, holding the payload JSON,
 * the data type, the target URL and the upload's outcome. Each public constructor turns its source
 * into a JSON string and hands it to init, which sets the complete, failed and immediate flags to
 * false. The ACBaseDbModel constructor also records the source row's uuid and table name. After
 * the request, setComplete or setFailed records the response text and the submission date, and
 * getMethod turns the stored request type, POST by default, into an int through HttpMethodMapper.
 */
package com.draderen.careworkerapp.data_legacy.model.upload;

import com.draderen.careworkerapp.data_legacy.model.ACBaseDbModel;
import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel;
import com.draderen.core.data.model.SummarizableEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import app.net.HttpMethodMapper;

import java.util.Date;

import app.db2.TableClassResolver;

import org.json.JSONObject;

@DatabaseTable(tableName = "tbl_upload")
@Instrumented
public class ACUpload extends ACBaseUuidDbModel<ACUpload> {
    public static final String FIELD_DATA_CLASS = "data_class";
    public static final String FIELD_DATA_JSON = "data_json";
    public static final String FIELD_DATA_UUID = "data_uuid";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_FOR_IMMEDIATE_UPLOAD = "for_immediate_upload";
    public static final String FIELD_IS_COMPLETE = "is_complete";
    public static final String FIELD_IS_FAILED = "is_failed";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_REQUEST_TYPE = "request_type";
    public static final String FIELD_RESPONSE = "response";
    public static final String FIELD_SUBMITTED_AT = "submitted_at";
    public static final String FIELD_STATUS_CODE = "status_code";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_URL = "url";

    private static final long serialVersionUID = -185872947272998646L;

    @DatabaseField(columnName = FIELD_DATA_CLASS, canBeNull = true)
    protected String _dataClass;

    @DatabaseField(columnName = FIELD_DATA_JSON, canBeNull = false)
    protected String _dataJson;

    @DatabaseField(columnName = FIELD_DATA_UUID, canBeNull = true)
    protected String _dataUuid;

    @DatabaseField(columnName = FIELD_DESCRIPTION, canBeNull = true)
    protected String _description;

    /**
     * Stored in the status_code column; only setFailed writes it, so it stays null for uploads
     * that never failed.
     */
    @DatabaseField(columnName = FIELD_STATUS_CODE, canBeNull = true)
    protected Integer _errorCode;

    /**
     * _isComplete and _isFailed map to non-null columns, which is why init sets both to false
     * before a new upload can be saved.
     */
    @DatabaseField(columnName = FIELD_IS_COMPLETE, canBeNull = false)
    protected Boolean _isComplete;

    @DatabaseField(columnName = FIELD_IS_FAILED, canBeNull = false)
    protected Boolean _isFailed;

    @DatabaseField(columnName = FIELD_FOR_IMMEDIATE_UPLOAD, canBeNull = true)
    protected Boolean _isForImmediateUpload;

    @DatabaseField(columnName = FIELD_NAME, canBeNull = true)
    protected String _name;

    @DatabaseField(columnName = FIELD_REQUEST_TYPE, canBeNull = true)
    protected String _requestType;

    @DatabaseField(columnName = FIELD_RESPONSE, canBeNull = true)
    protected String _response;

    @DatabaseField(columnName = FIELD_SUBMITTED_AT, canBeNull = true)
    protected Date _submittedAt;

    @DatabaseField(columnName = FIELD_TYPE, canBeNull = false)
    protected String _type;

    @DatabaseField(columnName = FIELD_URL, canBeNull = false)
    protected String _url;

    /**
     * Leaves every field null; ORMLite needs a no-argument constructor to build rows it reads
     * back, and the is* getters turn null flags into false.
     */
    ACUpload() { }

    /**
     * The JSON comes from dbModel.toJson(), and the uuid and the table name resolved by
     * TableClassResolver go into data_uuid and data_class.
     */
    public ACUpload(ACBaseDbModel dbModel, String dataType, String url) {
        init(dbModel.toJson(), dataType, url);
        this._dataUuid = dbModel.getUuid();
        this._dataClass = TableClassResolver.getTableName(dbModel.getClass());
    }

    /**
     * No data uuid or class is recorded here, so getDataId and getDataClassName return null for
     * these uploads.
     */
    public ACUpload(SummarizableEntity entity, String dataType, String url) {
        init(entity.toJson(), dataType, url);
    }

    public ACUpload(JSONObject json, String dataType, String url) {
        // The parameter is typed JSONObject, so for any non-null json the instanceof test holds
        // and the New Relic JSONObjectInstrumentation.toString path runs; a null json fails the
        // test, reaches json.toString() and throws a NullPointerException.
        init(!(json instanceof JSONObject) ? json.toString() : JSONObjectInstrumentation.toString(json), dataType, url);
    }

    public ACUpload(String dataJson, String dataType, String url) {
        init(dataJson, dataType, url);
    }

    /**
     * init leaves _dataClass, _dataUuid, _requestType and _name alone, so those stay null unless a
     * constructor or setter fills them.
     */
    private void init(String dataJson, String dataType, String url) {
        _dataJson = dataJson;
        _type = dataType;
        _url = url;
        _isComplete = false;
        _isFailed = false;
        _isForImmediateUpload = false;
    }

    public String getDataClassName() {
        return _dataClass;
    }

    public String getDataId() {
        return _dataUuid;
    }

    public String getDataJson() {
        return _dataJson;
    }

    public String getDataType() {
        return _type;
    }

    public String getDescription() {
        return _description;
    }

    /**
     * For failed uploads, this is the status code returned from the server.
     */
    public Integer getErrorCode() {
        return _errorCode;
    }

    @Override
    protected Class<ACUpload> getGenericClass() {
        return ACUpload.class;
    }

    /**
     * Example: with no request type set, getMethodName gives "POST", and that string is what
     * HttpMethodMapper.map converts to the returned int.
     */
    public int getMethod() {
        return HttpMethodMapper.map(getMethodName());
    }

    public String getMethodName() {
        return _requestType == null ? "POST" : _requestType;
    }

    /**
     * For completed uploads, this will be the response from the server. For
     * failed uploads, this will be the error description.
     */
    public String getResponse() {
        return _response;
    }

    /**
     * Date the upload was submitted, set both when it completed and when it failed.
     */
    public Date getSubmittedAt() {
        return _submittedAt;
    }

    public String getTitle() {
        return _name;
    }

    public String getUrl() {
        return _url;
    }

    /**
     * Null flags, as in an object built by the no-argument constructor, read as false here and in
     * isFailed and isImmediate.
     */
    public boolean isComplete() {
        return _isComplete == null ? false : _isComplete;
    }

    public boolean isFailed() {
        return _isFailed == null ? false : _isFailed;
    }

    public boolean isImmediate() {
        return _isForImmediateUpload == null ? false : _isForImmediateUpload;
    }

    /**
     * Does not clear _isFailed or _errorCode, so an upload marked failed and later completed
     * reports true from both isFailed and isComplete.
     */
    public void setComplete(String response, Date dateSubmitted) {
        _isComplete = true;
        _response = response;
        _submittedAt = dateSubmitted;
    }

    public void setDataId(String dataId) {
        _dataUuid = dataId;
    }

    public void setDataJson(String dataJson) {
        _dataJson = dataJson;
    }

    public void setDataType(String dataType) {
        _type = dataType;
    }

    public void setDescription(String description) {
        _description = description;
    }

    /**
     * errorText shares the response column with setComplete, so whichever of the two runs last
     * decides what getResponse returns.
     */
    public void setFailed(int errorCode, String errorText, Date dateSubmitted) {
        _isFailed = true;
        _errorCode = errorCode;
        _response = errorText;
        _submittedAt = dateSubmitted;
    }

    public void setForImmediateUpload(boolean isForImmediateUpload) {
        _isForImmediateUpload = isForImmediateUpload;
    }

    public void setRequestType(String requestType) {
        _requestType = requestType;
    }

    public void setTitle(String name) {
        _name = name;
    }
}

/*
 * Tracks one form a care worker fills in for a service, stored in the ORMLite table
 * tbl_service_task and mapped to JSON through Gson. It is keyed by a UUID from its base class and
 * links a form id and title to a service, an optional visit, a work session and a schema. Its
 * progress is carried by the status string, checked against the STATUS_ constants by
 * hasDraftStatus and isValid, together with the completion flag and a comment that acts as an
 * override. setComment and setCompleted stamp their matching dates themselves, so callers only
 * supply the text or the flag.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask;
import com.draderen.core.data.model.IdentifiedItem;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Set;

import ixrorix.PersistedField;

@DatabaseTable(tableName = "tbl_service_task")
public class ACServiceForm extends ACBaseUuidDbModel<ACServiceForm> implements IACCarePlan2ServiceTask
{
	@DatabaseField(columnName = "is_complete")
	@SerializedName(value = FIELD_IS_COMPLETE)
	private Boolean _isComplete;

	@DatabaseField(columnName = "is_required")
	@SerializedName(value = FIELD_IS_REQUIRED)
	private Boolean _isRequired;

	@DatabaseField(columnName = "comment")
	@SerializedName(value = FIELD_COMMENT)
	private String _comment;

	@DatabaseField(columnName = "overridden_at")
	@SerializedName(value = FIELD_OVERRIDDEN_AT)
	private Date _overriddenAt;

	@DatabaseField(columnName = "status")
	@SerializedName(value = FIELD_STATUS)
	private String status;

	@DatabaseField(columnName = "last_saved_at")
	@SerializedName(value = FIELD_LAST_SAVED_AT)
	private Date _lastSavedAt;

	@PersistedField
	@DatabaseField(columnName = "form_id")
	@SerializedName(value = FIELD_FORM_ID)
	private Integer _formId;

	@DatabaseField(columnName = "complete_date")
	@SerializedName(value = FIELD_COMPLETE_DATE)
	private Date _completeDate;

	private Boolean canBeOverridden;

	/**
	 * service_id and work_session_id are NOT NULL columns, so a form needs both before it is
	 * saved.
	 */
	@PersistedField
	@DatabaseField(canBeNull = false, columnName = "service_id")
	@SerializedName(value = FIELD_SERVICE_ID)
	private Integer _serviceId;

	@DatabaseField(columnName = "visit_id")
	private Integer _visitId;

	@PersistedField
	@DatabaseField(columnName = "form_title")
	@SerializedName(value = FIELD_FORM_TITLE)
	private String _formTitle;

	@PersistedField
	@DatabaseField(canBeNull = false, columnName = "work_session_id")
	@SerializedName(value = FIELD_WORK_SESSION_ID)
	private String _workSessionId;

	@DatabaseField(columnName = "schema_id")
	@SerializedName(value = FIELD_SCHEMA_ID)
	private String _schemaId;

	private static final long serialVersionUID = -2328545204357074518L;

	/**
	 * Statuses that mean an unsent draft exists: the three draft states plus a failed submission.
	 * The set is built once and shared by every instance.
	 */
	private static final Set<String> HAS_DRAFT_STATUSES = FourElementSets.setOfFour(
			ACServiceForm.STATUS_DRAFT_CREATED, ACServiceForm.STATUS_DRAFT_LOCAL, ACServiceForm.STATUS_DRAFT_FAILED, ACServiceForm.STATUS_SUBMISSION_FAILED
	);

	public static final String FIELD_FORM_TITLE       = "form_title";
	public static final String FIELD_IS_COMPLETE      = "is_complete";
	public static final String FIELD_IS_REQUIRED      = "is_required";
	public static final String FIELD_COMMENT          = "comment";
	public static final String FIELD_OVERRIDDEN_AT    = "overridden_at";
	public static final String FIELD_STATUS           = "status";
	public static final String FIELD_LAST_SAVED_AT    = "last_saved_at";
	public static final String FIELD_FORM_ID          = "form_id";
	public static final String FIELD_COMPLETE_DATE    = "complete_date";
	public static final String FIELD_SERVICE_ID       = "service_id";
	public static final String FIELD_VISIT_ID         = "visit_id";

	public static final String FIELD_SCHEMA_ID        = "schema_id";
	public static final String FIELD_WORK_SESSION_ID = "work_session_id";

	/**
	 * Values held in the status field. NOT_STARTED is outside HAS_DRAFT_STATUSES despite its
	 * constant's name, so hasDraftStatus is false for it, as it is for SUBMITTING, SUBMITTED and
	 * WILL_SUBMIT_WHEN_ONLINE.
	 */
	public static final String STATUS_SUBMITTING = "SUBMITTING";
	public static final String STATUS_SUBMITTED = "SUBMITTED";
	public static final String STATUS_SUBMISSION_FAILED = "SUBMISSION_FAILED";
	public static final String STATUS_DRAFT_CREATED = "DRAFT_CREATED";
	public static final String STATUS_DRAFT_LOCAL = "DRAFT_LOCAL";
	public static final String STATUS_DRAFT_FAILED = "DRAFT_FAILED";
	public static final String STATUS_WILL_SUBMIT_WHEN_ONLINE = "WILL_SUBMIT_WHEN_ONLINE";
	public static final String STATUS_DRAFT_NOT_STARTED = "NOT_STARTED";

	/**
	 * Defaults for reflective creation. Status starts as an empty string rather than null, so
	 * isValid can call equalsIgnoreCase on it when no status was supplied; an empty status matches
	 * no STATUS_ constant.
	 */
	ACServiceForm()
	{
		_isComplete = false;
		_isRequired = false;
		_comment = null;
		_overriddenAt = null;

		status = "";
		_lastSavedAt = null;

		canBeOverridden = false;
	}

	/**
	 * Takes the form id and name from a schema item; a null getId() fails when it is unboxed to
	 * int.
	 */
	@Deprecated
	public ACServiceForm(IdentifiedItem a_schema, int a_serviceId)
	{
		this(a_schema.getId(), a_schema.getName(), a_serviceId);
	}
	/**
	 * Leaves both the work session and the schema id null, so the form needs setWorkSessionUuid
	 * before it is saved into the NOT NULL work_session_id column.
	 */
	@Deprecated
	public ACServiceForm(int formId, String formName, int serviceId)
	{
		this(formId, formName, serviceId, null, null);
	}
	public ACServiceForm(int a_formId, String a_formName, int a_serviceId, String a_workSessionId)
	{
		this(a_formId, a_formName, a_serviceId, a_workSessionId, null);
	}

	/**
	 * This constructor and the six-argument one repeat the no-argument defaults rather than
	 * chaining, so a changed default must be made in all three.
	 */
	public ACServiceForm(int a_formId, String a_formName, int a_serviceId, String a_workSessionId, String a_schemaUuid)
	{
		_isComplete = false;
		_isRequired = false;
		_comment = null;
		_overriddenAt = null;
		status = "";
		_lastSavedAt = null;
		canBeOverridden = false;

		_formId = a_formId;
		_formTitle = a_formName;
		_serviceId = a_serviceId;
		_workSessionId = a_workSessionId;
		_schemaId = a_schemaUuid;
	}

	/**
	 * Same as the five-argument form plus the visit id, which every shorter constructor leaves
	 * null.
	 */
	public ACServiceForm(int a_formId, String a_formName, int a_serviceId, String a_workSessionId, String a_schemaUuid, Integer a_visitId)
	{
		_isComplete = false;
		_isRequired = false;
		_comment = null;
		_overriddenAt = null;
		status = "";
		_lastSavedAt = null;
		canBeOverridden = false;

		_formId = a_formId;
		_formTitle = a_formName;
		_serviceId = a_serviceId;
		_workSessionId = a_workSessionId;
		_schemaId = a_schemaUuid;
		_visitId = a_visitId;
	}

	public Boolean getCanBeOverridden() { return canBeOverridden; }

	@Override
	public String getComment() {
		return _comment;
	}

	@Override
	public boolean getCompleted()
	{
		return _isComplete;
	}

	public Date getCompletedDate()
	{
		return _completeDate;
	}

	public Integer getFormId()
	{
		return _formId;
	}

	public String getFormTitle()
	{
		return _formTitle;
	}

	@Override
	protected Class<ACServiceForm> getGenericClass()
	{
		return ACServiceForm.class;
	}

	public Date getLastSavedAt() {
		return _lastSavedAt;
	}

	public Date getOverriddenAt() {
		return _overriddenAt;
	}

	public String getSchemaId() {
		return _schemaId;
	}

	public Integer getServiceId()
	{
		return _serviceId;
	}

	public String getStatus() { return status; }

	public Integer getVisitId() { return _visitId; }

	@Override
	public String getWorkSessionUuid()
	{
		return _workSessionId;
	}

	/**
	 * True only for DRAFT_CREATED, DRAFT_LOCAL, DRAFT_FAILED and SUBMISSION_FAILED, matched
	 * exactly, including case.
	 */
	public boolean hasDraftStatus() {
		return HAS_DRAFT_STATUSES.contains(status);
	}

	@Override
	public boolean isRequired() {
		return _isRequired;
	}

	/**
	 * A form passes when any one of these holds: it is not required, its status equals
	 * WILL_SUBMIT_WHEN_ONLINE ignoring case, it is complete, or it has a non-empty comment.
	 * Example: a required, incomplete form with status "DRAFT_LOCAL" and comment "" gives false;
	 * setting the comment to "Client declined" makes it true.
	 */
	@Override
	public boolean isValid()
	{
		return !isRequired()
				|| status.equalsIgnoreCase(STATUS_WILL_SUBMIT_WHEN_ONLINE)
				|| _isComplete
				|| (getComment() != null && !getComment().isEmpty())
				;
	}

	public void setCanBeOverridden(Boolean a_canBeOverridden) { canBeOverridden = a_canBeOverridden; }

	/**
	 * A non-null comment records the current time as the override time, and null clears that time,
	 * so the comment doubles as an override. An empty string still stamps the time, although
	 * isValid does not count it.
	 */
	@Override
	public void setComment(String a_comment) {
		_comment = a_comment;
		_overriddenAt = a_comment != null ? new Date() : null;
	}

	/**
	 * Marking a form complete stamps the current time on every call; marking it incomplete leaves
	 * the earlier date in place.
	 */
	@Override
	public void setCompleted(boolean a_completed)
	{
		_isComplete = a_completed;
		if (a_completed)
			_completeDate = new Date();
	}

	public void setCompletedDate(Date a_date)
	{
		_completeDate = a_date;
	}

	public void setLastSavedAt(Date a_lastSavedAt)
	{
		_lastSavedAt = a_lastSavedAt;
	}

	/**
	 * Sets the override time alone; setComment is the method that ties this time to the comment.
	 */
	public void setOverriddenAt(Date a_overriddenAt) {
		_overriddenAt = a_overriddenAt;
	}

	public void setRequired(Boolean a_isRequired) {
		_isRequired = a_isRequired;
	}

	/**
	 * Status is free text; only the STATUS_ constants are recognised by hasDraftStatus and
	 * isValid.
	 */
	public void setStatus(String a_status) { status = a_status; }

	public void setTitle(String a_formTitle) {
		_formTitle = a_formTitle;
	}

	public void setVisitId(Integer a_visitId) {
		_visitId = a_visitId;
	}

	@Override
	public void setWorkSessionUuid(String a_workSessionUuid)
	{
		_workSessionId = a_workSessionUuid;
	}
}

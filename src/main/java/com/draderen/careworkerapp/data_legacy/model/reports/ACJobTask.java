/*
 * Models a care-worker job task read through Gson, where each private field is filled from the
 * JSON key in its FIELD_ constant. Both constructors pass a collection of form fields,
 * ACJobTask.class and this instance to ACClinicalFormFieldHelper.setFields. The longer constructor
 * then assigns form, client and employee from its arguments, after that helper call. Status
 * strings drive the derived checks: isOpen compares against STATUS_OPEN, isComplete negates it,
 * and isDue combines isOpen with the parsed due date. Task field values sit in a list that is
 * searched linearly by field id.
 */
package com.draderen.careworkerapp.data_legacy.model.reports;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField;
import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.util.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

import org.apache.commons.lang3.StringUtils;

public class ACJobTask extends SummarizableEntity<Integer> {
    private static final long serialVersionUID = -9065976829474137640L;

    /**
     * Priorities are plain strings, and nothing in this class checks _priority against these
     * values.
     */
    public static final String PRIORITY_IMPORTANT = "important";
    public static final String PRIORITY_LOW = "low";
    public static final String PRIORITY_NORMAL = "normal";
    public static final String PRIORITY_URGENT = "urgent";

    /**
     * Only STATUS_OPEN is tested here, so every other status, including null, makes isOpen false
     * and isComplete true.
     */
    public static final String STATUS_ON_HOLD = "on_hold";
    public static final String STATUS_OPEN = "open";
    public static final String STATUS_CLOSED = "closed";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_REJECTED = "rejected";

    public static final String FIELD_BRANCH_ID = "branch_id";
    public static final String FIELD_CLIENT_ID = "client_id";
    public static final String FIELD_CLIENT_NAME = "client_name";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_DETAILS = "details";
    public static final String FIELD_DUE_DATE = "due_date";
    public static final String FIELD_EMPLOYEE_ID = "employee_id";
    public static final String FIELD_EMPLOYEE_NAME = "employee_name";
    public static final String FIELD_FORM = "form";
    public static final String FIELD_PRIORITY = "priority";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_CREATE_USER_ID = "create_user_id";
    public static final String FIELD_CREATE_USER_NAME = "create_user_name";
    public static final String FIELD_UPDATE_USER_ID = "update_user_id";
    public static final String FIELD_TASK_FIELDS = "task_fields";

    /**
     * FIELD_FORM_ID maps the flat form_id key to _formId, which is separate from the nested form
     * object that getFormId reads.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_FORM_ID = "form_id";

    public ACJobTask(Integer employeeId, Integer clientId, ACJobTaskForm form,
                     Collection<ACFormField> formFields, ACClinicalFormFieldHelper helper) throws Exception {
        // The helper runs first, and the three assignments below then replace any value it set for
        // form, client or employee.
        this(formFields, helper);
        _form = form;
        _clientId = clientId;
        _employeeId = employeeId;
    }

    public ACJobTask(Collection<ACFormField> formFields, ACClinicalFormFieldHelper<ACJobTask> helper) throws Exception {
        setFields(helper, formFields);
    }

    @Override
    public Integer getId() {
        return _id;
    }

    public Integer getClientId() {
        return _clientId;
    }

    public String getClientName() {
        return _clientName;
    }

    public Integer getCreatedUserId() {
        return _createdUserId;
    }

    public String getCreatedUserName() {
        return _createUserName;
    }

    public String getDescription() {
        return _description;
    }

    public String getDetails() {
        return _details;
    }

    public Date getDueDate() {
        // The due date is stored as an ISO string and parsed on every call through
        // DateUtil.parseIsoDate; isDue treats a null result as not due.
        return DateUtil.parseIsoDate(_dueDate);
    }

    public Integer getEmployeeId() {
        return _employeeId;
    }

    public String getEmployeeName() {
        return _employeeName;
    }

    public ACJobTaskForm getForm() {
        return _form;
    }

    public Integer getFormId() {
        // Reads the id from the nested form object, not from _formId, so the two can differ when
        // the JSON carries only one of the keys.
        return (_form == null) ? null : _form.getId();
    }

    public String getFormTitle() {
        return (_form == null) ? null : _form.getName();
    }

    public String getPriority() {
        return _priority;
    }

    public String getStatus() {
        return _status;
    }

    public String getStatusLabel() {
        // Replaces underscores with spaces and upper-cases the first character, so "on_hold"
        // becomes "On hold".
        return StringUtils.capitalize(_status.replaceAll("_", " "));
    }

    /**
     * Linear scan that returns the first field with a matching id, or null when none matches; with
     * duplicate ids the earlier entry wins.
     */
    public ACForm2SubmissionField getTaskFieldById(int id) {
        for (ACForm2SubmissionField field : _taskFields) {
            if (field.getFieldId() == id) {
                return field;
            }
        }

        return null;
    }

    public List<ACForm2SubmissionField> getTaskFields() {
        return _taskFields;
    }

    /**
     * Returns the flat form_id value, as opposed to getFormId, which derives the id from the form
     * object.
     */
    public Integer get_FormId() {
        return _formId;
    }

    /**
     * Any status other than open counts as complete, so pending, on_hold, rejected and closed all
     * return true.
     */
    public boolean isComplete() {
        return !isOpen();
    }

    /**
     * Check if the task is still open and its due date is today or already past.
     */
    public boolean isDue() {
        // The same-day check catches a due time later today, which after() alone would miss: a
        // task due at 18:00 and checked at 09:00 that day is still due.
        Date dueDate = getDueDate();
        if (dueDate == null) {
            return false;
        }
        Date today = new Date();
        if ((today.after(dueDate) || DateUtil.isSameDay(today, dueDate)) && isOpen()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOpen() {
        // Putting the constant first makes a null status return false instead of throwing.
        return STATUS_OPEN.equals(_status);
    }

    public void setClientId(Integer clientId) {
        _clientId = clientId;
    }

    public void setClientName(String clientName) {
        _clientName = clientName;
    }

    public void setEmployeeId(Integer employeeId) {
        _employeeId = employeeId;
    }

    public void setFields(ACClinicalFormFieldHelper<ACJobTask> helper, Collection<ACFormField> formFields) throws Exception {
        // Any exception the helper throws propagates out of both constructors.
        helper.setFields(formFields, ACJobTask.class, this);
    }

    public void setForm(ACJobTaskForm form) {
        _form = form;
    }

    public void setStatus(String status) {
        _status = status;
    }

    public void setTaskFields(List<ACForm2SubmissionField> fields) {
        _taskFields = fields;
    }

    @SerializedName(FIELD_BRANCH_ID)
    private Integer _branchId;
    @SerializedName(FIELD_CLIENT_ID)
    private Integer _clientId;
    @SerializedName(FIELD_CLIENT_NAME)
    private String _clientName;
    @SerializedName(FIELD_CREATE_USER_ID)
    private Integer _createdUserId;
    @SerializedName(FIELD_CREATE_USER_NAME)
    @ExposedField
    private String _createUserName;
    @PersistedField
    @SerializedName(FIELD_DESCRIPTION)
    private String _description;
    @SerializedName(FIELD_DETAILS)
    private String _details;
    /**
     * Kept as a raw string so that getDueDate parses it on demand, unlike _updatedAt, which Gson
     * reads as a Date.
     */
    @SerializedName(FIELD_DUE_DATE)
    private String _dueDate;
    @SerializedName(FIELD_EMPLOYEE_ID)
    private Integer _employeeId;
    @SerializedName(FIELD_EMPLOYEE_NAME)
    @ExposedField
    private String _employeeName;
    /**
     * Nested form object; getFormId and getFormTitle read through it and return null when it is
     * absent.
     */
    @SerializedName(FIELD_FORM)
    private ACJobTaskForm _form; 
    @SerializedName(FIELD_ID)
    private Integer _id;
    @PersistedField
    @SerializedName(FIELD_PRIORITY)
    private String _priority;
    @SerializedName(FIELD_STATUS)
    private String _status;
    @SerializedName(FIELD_UPDATE_USER_ID)
    private Integer _updateUserId;
    @SerializedName(FIELD_UPDATED_AT)
    private Date _updatedAt;
    @SerializedName(FIELD_TASK_FIELDS)
    private List<ACForm2SubmissionField> _taskFields;

    @SerializedName(FIELD_FORM_ID)
    private Integer _formId;

}

/*
 * Represents a note attached to a visit. It implements IACNote, so generic note code can read the
 * author id and name, the text and the creation date. getSubType returns null. The public
 * constructor creates a new note of type TYPE_NOTE with no id, creation date or author name. Notes
 * read from JSON get these from the payload, and the name can be filled in later through
 * setUserName.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.careworkerapp.data_legacy.model.IACNote;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

public class ACVisitNote extends SummarizableEntity<Integer> implements IACNote {
    public static final String TYPE_NOTE = "NOTE";
    public static final String TYPE_LOG = "LOG";
    private static final long serialVersionUID = 8269584802159053233L;


    public static final String FIELD_EMPLOYEE_ID = "employee_id";
    public static final String FIELD_VISIT_ID = "visit_id";
    public static final String FIELD_EMPLOYEE_NAME = "employee_name";
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_TYPE = "type";


    @SerializedName(value = "id")
    @PersistedField
    private Integer _id;

    @Override
    public Integer getId() {
        return this._id;
    }

    @SerializedName(value = FIELD_VISIT_ID)
    @PersistedField
    private Integer _visitId;

    @SerializedName(value = FIELD_EMPLOYEE_ID)
    @PersistedField
    private Integer _employeeId;

    @SerializedName(value = FIELD_EMPLOYEE_NAME)
    @ExposedField
    private String _employeeName;

    @SerializedName(value = FIELD_TEXT)
    @PersistedField
    private String _text;

    @SerializedName(value = FIELD_CREATED_AT)
    private Date _createdAt;

    @SerializedName(value = FIELD_TYPE)
    private String _type;

    ACVisitNote() {
        super();
    }

    /**
     * Leaves id, creation date and employee name null, so getId, getCreatedDate and getUserName
     * return null until those are set.
     */
    public ACVisitNote(int visitId, int employeeId, String text) {
        this._visitId = visitId;
        this._employeeId = employeeId;
        this._text = text;
        this._type = TYPE_NOTE;
    }

    public Integer getVisitId() {
        return this._visitId;
    }

    public String getType() {
        return this._type;
    }

    @Override
    public String getSubType(){
        // Returns null; this class carries no subtype.
        return  null;
    }

    @Override
    public Integer getUserId() {
        return this._employeeId;
    }

    @Override
    public String getUserName() {
        return this._employeeName;
    }

    /**
     * Lets the author name be filled in after construction, since the public constructor takes
     * only the employee id.
     */
    public void setUserName(String name) {
        this._employeeName = name;
    }

    @Override
    public String getContent() {
        return this._text;
    }

    @Override
    public Date getCreatedDate() {
        return this._createdAt;
    }
}

/*
 * Models a recurrence rule read from JSON: a rule string, start and end dates, a duration, a type,
 * and a nested ACRRuleDetails carrying the visit's codes and reports. Only deserialization or code
 * in this package sets the fields, since the sole constructor is package-private and there are no
 * setters. isDurationAllDay treats an absent or zero duration as all-day.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ixrorix.PersistedField;

public class ACRRule extends SummarizableEntity<Integer> {
	private static final long serialVersionUID = 6598636249705098175L;

	public static final String FIELD_DESCRIPTION = "description";
	public static final String FIELD_DETAILS = "details";
	public static final String FIELD_DURATION = "duration";
	public static final String FIELD_END_AT = "end_at";
	public static final String FIELD_GUID = "guid";
	public static final String FIELD_GUID_TO = "guid_to";
	public static final String FIELD_RRULE = "rrule";
	public static final String FIELD_START_AT = "start_at";
	public static final String FIELD_TYPE = "type";

	@PersistedField
	@SerializedName("id")
	protected Integer _id;
	
	@SerializedName(FIELD_DESCRIPTION)
	private String _description;
	
	/**
	 * Nested details object, whose own rrule_id field holds a rule id.
	 */
	@SerializedName(FIELD_DETAILS)
	private ACRRuleDetails _details;
	
	@SerializedName(FIELD_DURATION)
	private Integer _duration;
	
	@SerializedName(FIELD_END_AT)
	private Date _endDate;
	
	@SerializedName(FIELD_GUID)
	private Integer _guid;
	
	@PersistedField
	@SerializedName(FIELD_GUID_TO)
	private Integer _guidTo;
	
	/**
	 * Raw recurrence rule text, kept unparsed in this class.
	 */
	@PersistedField
	@SerializedName(FIELD_RRULE)
	private String _rule;
	
	@SerializedName(FIELD_START_AT)
	private Date _startDate;

	@PersistedField
	@SerializedName(FIELD_TYPE)
	private String _type;

    ACRRule() {}

    @Override
    public Integer getId() {
        return _id;
    }

	public String getDescription() {
		return _description;
	}

	public ACRRuleDetails getDetails() {
		return _details;
	}

	public Integer getDuration() {
		return _duration;
	}

	public Date getEndDate() {
		return _endDate;
	}
	public Integer getGuid() {
		return _guid;
	}

	public Integer getGuidTo() {
		return _guidTo;
	}

	public String getRule() {
		return _rule;
	}

	public Date getStartDate() {
		return _startDate;
	}

	public String getType() {
		return _type;
	}

	public boolean isDurationAllDay() {
		// Both null and 0 mean all-day, and any other value, including a negative one, counts as a
		// timed duration.
		return (_duration == null || _duration.equals(0));
	}

}

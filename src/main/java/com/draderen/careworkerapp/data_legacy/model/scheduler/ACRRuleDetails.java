/*
 * Holds the details attached to a recurrence rule: activity codes and reports as AutocompleteItem
 * lists, a service code, service instructions and an rrule id. Gson fills the fields through the
 * FIELD_ keys. The class carries an ORMLite table annotation, and its only constructor is
 * package-private with no setters, so only deserialization or code in this package populates it.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

@DatabaseTable(tableName = "tbl_visit")
public class ACRRuleDetails extends SummarizableEntity<Integer> {
	private static final long serialVersionUID = 7685184084197292347L;

	public static final String FIELD_ACTIVITY_CODES = "activity_codes";
	public static final String FIELD_REPORTS = "reports";
	public static final String FIELD_RRULE_ID = "rrule_id";
	public static final String FIELD_SERVICE_CODE = "service_code";
	public static final String FIELD_SERVICE_INSTRUCTION = "service_instructions";

	@ExposedMember
	@PersistedField
	@SerializedName(FIELD_ACTIVITY_CODES)
	private List<AutocompleteItem> _activityCodes;

	@PersistedField
	@SerializedName("id")
	private Integer _id;
	
	@ExposedMember
	@PersistedField
	@SerializedName(FIELD_REPORTS)
	private List<AutocompleteItem> _reports;

	/**
	 * Holds an rrule id, while ACRRule holds an instance of this class as its details.
	 */
	@PersistedField
	@SerializedName(FIELD_RRULE_ID)
	private Integer _rruleId;

	@ExposedMember
	@PersistedField
	@SerializedName(FIELD_SERVICE_CODE)
	private ACServiceCode _serviceCode;

	@ExposedMember
	@SerializedName(FIELD_SERVICE_INSTRUCTION)
	private String _serviceInstructions;

	ACRRuleDetails() {}

    @Override
    public Integer getId() {
        return _id;
    }

	public List<AutocompleteItem> getActivityCodes() {
		return _activityCodes;
	}
	
	public Integer getRRuleId() {
		return _rruleId;
	}

	public List<AutocompleteItem> getReports() {
		return _reports;
	}
	
	public ACServiceCode getServiceCode() {
		return _serviceCode;
	}
	
	public String getServiceInstructions() {
		return _serviceInstructions;
	}

}

/*
 * Describes one care service as both a row of the ORMLite table tbl_service and a Gson-mapped JSON
 * object. Only name, status, start and projected end dates and guid have @DatabaseField columns;
 * every other field is filled only by JSON mapping, so a service read back from the table has
 * those fields null. Most getters return the raw field. getFunderOfferId, getPathway and
 * getLocation reach into the nested funder and address objects and return null when those objects
 * are absent. isActive compares the status with STATUS_ACTIVE.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import android.location.Location;

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.BaseModel;
import com.draderen.core.data.model.IdentifiedItem;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import app.forms.FormSchemaField;
import ixrorix.ExposedMember;
import ixrorix.PersistedField;

@DatabaseTable(tableName = "tbl_service")
public class ACService extends ACBaseIdDbModel<ACService> implements IdentifiedItem
{
	/**
	 * Holds the funder_offer_id and funder_service_pathway keys of the nested funder_details
	 * object as received strings; getFunderOfferId does the numeric parsing.
	 */
	private class FunderDetails extends BaseModel
	{
		private static final long serialVersionUID = 8603094143674870996L;
		@SerializedName(value = FIELD_FUNDER_OFFER_ID)
		String offerId;
		@SerializedName(value = FIELD_FUNDER_SERVICE_PATHWAY)
		String servicePathway;
	}


	private static final long serialVersionUID = 5014991925806991691L;

	/**
	 * canBeNull = false makes ORMLite declare the name and status columns NOT NULL, so both must
	 * be set before the row is saved.
	 */
	@DatabaseField(columnName = "name", canBeNull = false)
	@PersistedField
	@SerializedName(value = FIELD_NAME)
	private String               _name;
	@DatabaseField(columnName = "status", canBeNull = false)
	@SerializedName(value = FIELD_STATUS)
	private String               _status;

	/**
	 * Start and projected end dates are kept as the received strings, not parsed into Date, and
	 * may be null.
	 */
	@DatabaseField(columnName = "start_date", canBeNull = true)
	@SerializedName(value = FIELD_START_DATE)
	private String _startDate;
	@DatabaseField(columnName = "projected_end_date", canBeNull = true)
	@SerializedName(value = FIELD_PROJECTED_END_DATE)
	private String _projectedEndDate;
	@DatabaseField(columnName = "guid", canBeNull = true)
	@SerializedName(value = FIELD_GUID)
	private Integer              _guid;

	@ExposedMember
	@SerializedName(value = FIELD_DURATION)
	private Integer _duration;

	@ExposedMember
	@SerializedName(value = FIELD_ADDRESS_DETAILS)
	private ACAddressDetails _addressDetails;

	@ExposedMember
	@SerializedName(value = FIELD_SERVICE_CODE)
	private ACServiceCode _serviceCode;

	@ExposedMember
	@SerializedName(value = FIELD_FUNDER_DETAILS)
	private FunderDetails _funderDetails;

	@ExposedMember
	@SerializedName(value = FIELD_ACTIVITY_CODES)
	private List<AutocompleteItem> _activityCodes;
	@ExposedMember
	@SerializedName(value = FIELD_SKILLS)
	private List<AutocompleteItem> _skills;

	@ExposedMember
	@SerializedName(value = FIELD_FUNDER)
	private AutocompleteItem _funder;

	@ExposedMember
	@SerializedName(value = FIELD_ERL)
	private String               _erl;
	@ExposedMember
	@SerializedName(value = FIELD_REASON_CODE)
	private String                      _reasonCode;
	@ExposedMember
	@SerializedName(value = FIELD_REPORTS)
	private List<FormSchemaField> _reports;
	@ExposedMember
	@SerializedName(value = FIELD_ADDRESS)
	private String               _address;
	@ExposedMember
	@SerializedName(value = FIELD_INSTRUCTIONS)
	private String _instructions;
	@ExposedMember
	@SerializedName(value = FIELD_CLIENT)
	private AutocompleteItem _client;


	public static final String FIELD_DURATION                = "duration";
	public static final String FIELD_ADDRESS_DETAILS         = "address_details";
	public static final String FIELD_SERVICE_CODE            = "service_code";
	public static final String FIELD_FUNDER_DETAILS          = "funder_details";
	public static final String FIELD_FUNDER                  = "funder";
	public static final String FIELD_FUNDER_OFFER_ID         = "funder_offer_id";
	public static final String FIELD_FUNDER_SERVICE_PATHWAY  = "funder_service_pathway";
	public static final String FIELD_SKILLS                  = "skills";
	public static final String FIELD_ACTIVITY_CODES          = "activity_codes";
	public static final String FIELD_ERL                     = "emergency_response_level";
	public static final String FIELD_REASON_CODE             = "reason_code";
	public static final String FIELD_REPORTS                 = "reports";
	public static final String FIELD_ADDRESS                 = "address";
	public static final String FIELD_INSTRUCTIONS            = "instructions";
	public static final String FIELD_START_DATE              = "start_date";
	public static final String FIELD_PROJECTED_END_DATE      = "projected_end_date";
	public static final String FIELD_GUID                    = "guid";
	public static final String FIELD_NAME                    = "name";
	public static final String FIELD_STATUS                  = "status";
	/**
	 * A status value rather than a key; isActive compares against it case-sensitively.
	 */
	public static final String STATUS_ACTIVE                 = "active";
	public static final String FIELD_CLIENT = "client";

	/**
	 * Package-private no-argument constructor for reflective creation by Gson and ORMLite. There
	 * is no other constructor, so values come from deserialization or a database read, plus
	 * setInstructions.
	 */
	ACService()
	{
	}

	/**
	 * Delegates to the base class, so the IdentifiedItem id and the database id are the same
	 * value.
	 */
	@Override
	public Integer getId()
	{
		return super.getId();
	}


	public List<AutocompleteItem> getActivityCodes()
	{
		return _activityCodes;
	}

	public String getAddress()
	{
		return _address;
	}

	public AutocompleteItem getClient()
	{
		return _client;
	}

	/**
	 * The description and getName both give the service name.
	 */
	@Override
	public String getDescription()
	{
		return _name;
	}

	@Override
	protected Class<ACService> getGenericClass()
	{
		return ACService.class;
	}

	/**
	 * Returns null when the JSON had no duration; unlike ACServiceCode.getDuration, there is no 0
	 * fallback.
	 */
	public Integer getDuration()
	{
		return _duration;
	}

	public String getEmergencyResponseLevel()
	{
		return _erl;
	}

	public AutocompleteItem getFunder()
	{
		return _funder;
	}

	public FunderDetails getFunderDetails()
	{
		return _funderDetails;
	}

	/**
	 * Parses the offer id, which is held as a string: "42" gives 42. A null _funderDetails throws
	 * NullPointerException, and a null or non-numeric offerId such as "A42" throws
	 * NumberFormatException. Both are caught and the method returns null, so callers must handle
	 * null.
	 */
	public Integer getFunderOfferId()
	{
		try
		{
			return Integer.valueOf(_funderDetails.offerId);
		}
		catch (NumberFormatException | NullPointerException e)
		{
			// missing details or a non-numeric id yield no offer id
		}
		return null;
	}

	public Integer getGuid()
	{
		return _guid;
	}

	public String getInstructions()
	{
		return _instructions;
	}

	/**
	 * Delegates to the nested address details and yields null when the JSON had no address_details
	 * object.
	 */
	public Location getLocation()
	{
		if (_addressDetails != null)
			return _addressDetails.getLocation();
		else
			return null;
	}

	@Override
	public String getName()
	{
		return _name;
	}

	/**
	 * Null-safe read of the funder's service pathway string.
	 */
	public String getPathway()
	{
		return _funderDetails == null ? null : _funderDetails.servicePathway;
	}

	public String getProjectedEndDate()
	{
		return _projectedEndDate;
	}

	public String getReasonCode()
	{
		return _reasonCode;
	}

	public List<FormSchemaField> getReports()
	{
		return _reports;
	}

	public ACServiceCode getServiceCode()
	{
		return _serviceCode;
	}

	public List<AutocompleteItem> getSkills()
	{
		return _skills;
	}

	public String getStartDate()
	{
		return _startDate;
	}

	public String getStatus()
	{
		return _status;
	}

	/**
	 * Exact, case-sensitive match against "active": "Active" or a null status gives false.
	 */
	public boolean isActive()
	{
		return STATUS_ACTIVE.equals(_status);
	}

	public void setInstructions(String a_instructions)
	{
		_instructions = a_instructions;
	}
}

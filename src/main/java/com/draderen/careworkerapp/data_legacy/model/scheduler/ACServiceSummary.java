/*
 * Lightweight summary of a service read from JSON: id, name, code, end date, status and report
 * ids. It adds a display description built from the code and name, and the same active-status
 * check that ACService uses.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import ixrorix.PersistedField;

public class ACServiceSummary extends SummarizableEntity<Integer>
{
	public static final String FIELD_SERVICE_NAME = "service_name";
	public static final String FIELD_SERVICE_CODE = "service_code";
	public static final String FIELD_END_DATE     = "end_date";
	public static final String FIELD_STATUS       = "status";
	public static final String FIELD_REPORTS      = "reports";

	private static final long serialVersionUID = 557855062660656257L;

	@SerializedName("id")
	@PersistedField
	protected Integer _id;

	@SerializedName(value = FIELD_SERVICE_NAME)
	@PersistedField
	private String       _name;

	@SerializedName(value = FIELD_SERVICE_CODE)
	@PersistedField
	private String       _code;

	@SerializedName(value = FIELD_END_DATE)
	private Date         _endDate;

	@SerializedName(value = FIELD_STATUS)
	private String       _status;

	@SerializedName(value = FIELD_REPORTS)
	private List<Integer> _reports;

	ACServiceSummary()
	{
	}

	@Override
	public Integer getId()
	{
		return _id;
	}

	/**
	 * Builds a summary from known values; the end date and report list stay null.
	 */
	public ACServiceSummary(int id, String name, String code, String status)
	{
		_id = id;
		_name = name;
		_code = code;
		_status = status;
	}

	public String getCode()
	{
		return _code;
	}

	/**
	 * Passes the code first, then the name, with " : " as separator to StringUtils2.appendPart, so
	 * the code leads. How a missing part is treated depends on that helper.
	 */
	public String getDescription()
	{
		return StringUtils2.appendPart(_code, _name, " : ");
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	public String getName()
	{
		return _name;
	}

	public List<Integer> getReports()
	{
		return _reports;
	}

	public String getStatus()
	{
		return _status;
	}

	/**
	 * Case-sensitive match on the same "active" literal as ACService.STATUS_ACTIVE; a null status
	 * gives false.
	 */
	public boolean isActive()
	{
		return "active".equals(_status);
	}

}

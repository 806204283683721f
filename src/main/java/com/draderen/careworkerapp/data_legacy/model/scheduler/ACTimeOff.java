/*
 * Represents a worker's time off as an IACVisit with a start, an end and a reason, and isWholeDay
 * classifies the span from those two dates.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.careworkerapp.data_legacy.model.IACVisit;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

import ixrorix.PersistedField;

public class ACTimeOff extends SummarizableEntity<Integer> implements IACVisit
{
	private static final long serialVersionUID = -3561340018439090528L;

	@PersistedField
	@SerializedName(value = FIELD_START_AT)
	private Date         _startAt;

	@PersistedField
	@SerializedName(value = FIELD_END_AT)
	private Date         _endAt;

	@SerializedName(value = "id")
	private Integer          _id;
	@SerializedName(value = FIELD_REASON)
	private String _reason;


	private static final String FIELD_START_AT = "start_at";
	private static final String FIELD_END_AT = "end_at";
	private static final String FIELD_REASON = "reason";
	ACTimeOff()
	{
	}

	@Override
	public Date getEndDate()
	{
		return _endAt;
	}

	@Override
	public Integer getId()
	{
		return _id;
	}

	public String getReason()
	{
		return _reason;
	}

	@Override
	public Date getStartDate()
	{
		return _startAt;
	}

	/**
	 * True when the end falls on a later day of the year at the same hour as the start, in the
	 * default time zone. For example, 3 March 09:00 to 4 March 09:00 gives true, 3 March 09:00 to
	 * 4 March 17:00 gives false, and any same-day span gives false. Both dates must be non-null,
	 * because Calendar.setTime dereferences them.
	 */
	public boolean isWholeDay()
	{
		Calendar calStart = Calendar.getInstance();
		calStart.setTime(getStartDate());

		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(getEndDate());

		return (calEnd.get(Calendar.DAY_OF_YEAR) > calStart.get(Calendar.DAY_OF_YEAR) &&
		        calStart.get(Calendar.HOUR_OF_DAY) == calEnd.get(Calendar.HOUR_OF_DAY));
	}
}

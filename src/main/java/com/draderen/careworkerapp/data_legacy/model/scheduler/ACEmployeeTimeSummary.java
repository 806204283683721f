/*
 * Summarizes an employee's worked time as a total plus a list of ACWorkHours entries. A start date
 * and a work-hours type name the span covered. The constructor sets only the total and the hours,
 * while the start date and type come from JSON.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ACEmployeeTimeSummary extends BaseModel {
	private static final long serialVersionUID = 2659705885778229143L;

	public static final String FIELD_HOURS = "hours";
	public static final String FIELD_START_DATE = "start_date";
	public static final String FIELD_TOTAL = "total";
	public static final String FIELD_WORK_HOURS_TYPE = "work_hours_type";

	/**
	 * These are the expected values of _workHoursType, and no method in this class reads that
	 * field.
	 */
	public static final String WORK_HOURS_TYPE_ONE_DAY = "one_day";
	public static final String WORK_HOURS_TYPE_ONE_WEEK = "one_week";
	public static final String WORK_HOURS_TYPE_PAYROLL_DURATION = "payroll_duration";

	@SerializedName(FIELD_HOURS)
    private List<ACWorkHours> _hours;

	@SerializedName(FIELD_START_DATE)
	private Date _startDate;

	@SerializedName(FIELD_TOTAL)
    private Double _total;

	@SerializedName(FIELD_WORK_HOURS_TYPE)
    private String _workHoursType;

	public ACEmployeeTimeSummary(double total, List<ACWorkHours> hours) {
		_total = total;
		// A null list is replaced with an empty ArrayList, so instances built through this
		// constructor return a non-null list from getWorkHours.
		_hours = (hours == null) ? new ArrayList<ACWorkHours>() : hours;
	}

	public Double getTotalHours() {
		return _total;
	}

	public List<ACWorkHours> getWorkHours() {
		return _hours;
	}
}

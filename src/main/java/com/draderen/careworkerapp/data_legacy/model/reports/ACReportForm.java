/*
 * Describes a report form that Gson fills from JSON and ORMLite stores in tbl_report_form. Only
 * the title and sticky flag are mapped to database columns. The ACFormField list, details, submit
 * label and the clock-in and pre-populate flags come only from JSON. COMPARE_TITLE provides a
 * title ordering for sorting lists of forms.
 */
package com.draderen.careworkerapp.data_legacy.model.reports;

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;
import java.util.List;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

@DatabaseTable(tableName = "tbl_report_form")
public class ACReportForm extends ACBaseIdDbModel<ACReportForm> {
	private static final long serialVersionUID = 39445759782793112L;

	public static final String FIELD_DETAILS = "details";
	public static final String FIELD_FIELDS = "fields";
	public static final String FIELD_PRE_POPULATE = "pre_populate";
	public static final String FIELD_REQUIRES_CLOCK_IN = "requires_clock_in";
	public static final String FIELD_STICKY = "sticky";
	public static final String FIELD_SUBMIT_LABEL = "submitLabel";
	public static final String FIELD_TITLE = "title";

	/**
	* Compare by title, a missing title counting as empty.
	*/
	public static final Comparator<ACReportForm> COMPARE_TITLE = new Comparator<ACReportForm>() {
		@Override
		public int compare(ACReportForm o1, ACReportForm o2) {
			// Null titles become empty strings, so untitled forms sort first: null, "Intake",
			// "Audit" orders as null, "Audit", "Intake". compareTo is case-sensitive, so "audit"
			// sorts after "Intake".
			String t1 = (o1.getTitle() == null) ? "" : o1.getTitle();
			String t2 = (o2.getTitle() == null) ? "" : o2.getTitle();
			return t1.compareTo(t2);
		}
	};

	@ExposedMember
	@SerializedName(FIELD_DETAILS)
	private String _details;

	@ExposedMember
	@SerializedName(FIELD_FIELDS)
	private List<ACFormField> _fields;

	@ExposedMember
	@SerializedName(FIELD_SUBMIT_LABEL)
	private String _submitLabel;

	@DatabaseField(columnName = "title")
	@PersistedField
	@SerializedName(FIELD_TITLE)
	private String _title;

	@ExposedMember
	@SerializedName(FIELD_REQUIRES_CLOCK_IN)
	private Boolean _requiresClockIn;

	@ExposedMember
	@SerializedName(FIELD_PRE_POPULATE)
	private Boolean _prePopulate;

	@DatabaseField(columnName = "sticky")
	@SerializedName(FIELD_STICKY)
	private Boolean _isSticky;

	/**
	 * ORMLite needs a no-argument constructor to build rows, and every field stays null until the
	 * database or JSON fills it.
	 */
	ACReportForm() {}

	public ACReportForm(int id, String title, boolean isSticky) {
		_id = id;
		_title = title;
		_isSticky = isSticky;
		// Defaults for forms built in code are no pre-population and clock-in required; _details,
		// _fields and _submitLabel stay null.
		_prePopulate = false;
		_requiresClockIn = true;
	}

	@Override
	public Integer getId() {
		// The id lives in ACBaseIdDbModel, where the public constructor assigns _id.
		return super.getId();
	}

	public String getDetails() {
		return _details;
	}

	public List<ACFormField> getFields() {
		return _fields;
	}

	@Override
	protected Class<ACReportForm> getGenericClass() {
		return ACReportForm.class;
	}

	public String getSubmitLabel() {
		return _submitLabel;
	}

	public String getTitle() {
		return _title;
	}

    public boolean isClockInRequired() { return _requiresClockIn; }

	public boolean isPrePopulate() {
		return _prePopulate;
	}

    public boolean isSticky() {
        return _isSticky;
    }
}

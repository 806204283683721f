/*
 * Holds an activity code read from JSON and keyed by its integer id. getName builds the display
 * text by passing the name, the description and the separator " : " to StringUtils2.appendPart.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACActivityCode extends SummarizableEntity<Integer> {
	private static final long serialVersionUID = -968098689244366581L;

	public static final String FIELD_DESCRIPTION = "description";
	public static final String FIELD_NAME = "name";

	@PersistedField
	@SerializedName("id")
	private Integer _id;

	@SerializedName(FIELD_DESCRIPTION)
	private String _description;

	@SerializedName(FIELD_NAME)
	private String _name;

	ACActivityCode() {}

	@Override
	public Integer getId() {
		return _id;
	}

	public String getName() {
		return StringUtils2.appendPart(_name, _description, " : ");
	}
}

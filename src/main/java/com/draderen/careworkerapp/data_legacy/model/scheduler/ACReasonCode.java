/*
 * Represents a reason code keyed by its name rather than a number, so the entity is typed on
 * String. getId and getName both return the name, and a separate description comes from JSON.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACReasonCode extends SummarizableEntity<String> {
	private static final long serialVersionUID = 3119434589237840421L;

	private static final String FIELD_DESCRIPTION = "description";
	private static final String FIELD_NAME = "name";

	/**
	 * Serialized under the literal key "name", the same value as FIELD_NAME, so this field is both
	 * the id and the display name.
	 */
	@PersistedField
	@SerializedName("name")
	private String _name;

	@SerializedName(FIELD_DESCRIPTION)
	private String _description;

    ACReasonCode() {}

    @Override
    public String getId() {
        return _name;
    }

	public String getDescription() {
		return _description;
	}

	public String getName() {
		return _name;
	}

}

/*
 * Extends AutocompleteItem with a service code, duration and virtual-care flag read from JSON, and
 * its getters replace missing values with defaults.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.AutocompleteItem;
import com.google.gson.annotations.SerializedName;

public class ACServiceCode extends AutocompleteItem
{
	private static final long serialVersionUID = 5033983705722716530L;

	@SerializedName(value = FIELD_CODE)
	private String        _code;

	@SerializedName(value = FIELD_DURATION)
	private Integer       _duration;

	@SerializedName(value = FIELD_ALLOW_VIRTUAL_CARE)
	private Boolean       _allowVirtualCare;

	private static final String FIELD_CODE                 = "code";

	private static final String FIELD_DURATION             = "duration";

	private static final String FIELD_ALLOW_VIRTUAL_CARE     = "allow_virtual_care";

	ACServiceCode()
	{
	}

	public Boolean allowVirtualCare()
	{
		return _allowVirtualCare == null ? false : _allowVirtualCare;
	}

	public Integer getDuration()
	{
		return _duration == null ? 0 : _duration;
	}

	/**
	 * Falls back to the code when no name was given: with a null name and code "HC01" it returns
	 * "HC01". If both are null, the result is null.
	 */
	@Override
	public String getName()
	{
		return _name == null ? _code : _name;
	}

}

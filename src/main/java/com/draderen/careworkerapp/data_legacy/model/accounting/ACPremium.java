/*
 * Holds a premium as an id and a code string, read from and written to the JSON keys "id" and
 * "code" through Gson.
 */
package com.draderen.careworkerapp.data_legacy.model.accounting;

import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.data.validation.ACDataValidationException;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACPremium extends SummarizableEntity<Integer>
{
    public static final String FIELD_CODE = "code";

    private static final long serialVersionUID = 4917348160989755809L;

    @PersistedField @SerializedName("id") private Integer _id;
    @PersistedField @SerializedName("code") private String _code;

    /* package */ ACPremium() { }

    @Override
    public Integer getId()
    {
        return _id;
    }

    /**
     * Sets both fields first and only then calls the inherited validate(), so the check sees the
     * finished object; any ACDataValidationException it raises leaves the constructor.
     */
    public ACPremium(Integer id, String code)
    throws ACDataValidationException
    {
        _id = id;
        _code = code;

        validate();
    }

    public String getCode()
    {
        return _code;
    }
}

/*
 * Records one use of a premium: which ACPremium applies, how many units, a description, a set of
 * override strings and a creation time. The public constructor fills the fields, stamps the
 * creation time, and then calls the inherited validate(). The package-private constructor leaves
 * every field null. The overrides set stays null until the first addOverride call creates it or a
 * value is read into it.
 */
package com.draderen.careworkerapp.data_legacy.model.accounting;

import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.data.validation.ACDataValidationException;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ixrorix.PersistedField;

public class ACVisitPremium extends SummarizableEntity<Integer>
{
    /**
     * Each FIELD_* constant has the same value as the JSON key on the matching field below, so
     * callers can name a key without a literal string.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_PREMIUM = "premium";
    public static final String FIELD_QUANTITY = "quantity";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_OVERRIDES = "overrides";
    public static final String FIELD_CREATED_AT = "created_at";

    private static final long serialVersionUID = 7934909594284470926L;

    @SerializedName("id") private Integer _id;
    @SerializedName("overrides") private Set<String> _overrides;
    @SerializedName("description") private String _description;

    @PersistedField @SerializedName("premium") private ACPremium _premium;
    @PersistedField @SerializedName("quantity") private Double _quantity;
    @PersistedField @SerializedName("created_at") private Date _createdDate;

    /* package */ ACVisitPremium() { }

    @Override
    public Integer getId()
    {
        return _id;
    }

    public ACVisitPremium(Integer id, ACPremium premium, Double quantity, String description)
    throws ACDataValidationException
    {
        _id = id;
        _premium = premium;
        _quantity = quantity;
        _description = description;
        // The creation time is the moment this object is built, not a value passed in. It is set
        // before validate() so that check sees it.
        _createdDate = new Date();

        validate();
    }

    /**
     * Creates the set on demand. On the first call _overrides is null, so a new HashSet is built,
     * the value added, and the set stored back; later calls add to that same set. The set drops
     * duplicates, so adding "x" twice leaves one entry.
     */
    public void addOverride(String override)
    {
        Set<String> overrides = _overrides;
        if(overrides == null)
        {
            overrides = new HashSet<>();
        }

        overrides.add(override);

        _overrides = overrides;
    }

    public Date getCreatedDate()
    {
        return _createdDate;
    }

    public String getDescription()
    {
        return _description;
    }

    /**
     * Returns the held set itself, or null if nothing was ever added or read in. Changes the
     * caller makes to it show up in this object.
     */
    public Set<String> getOverrides()
    {
        return _overrides;
    }

    public ACPremium getPremium()
    {
        return _premium;
    }

    public Double getQuantity()
    {
        return _quantity;
    }

}

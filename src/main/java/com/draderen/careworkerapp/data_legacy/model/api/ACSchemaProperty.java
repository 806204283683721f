package com.draderen.careworkerapp.data_legacy.model.api;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A generic wrapper for the value of a schema property.
 *
 * @param <T> Defines the Java class type for the item. Options and value are
 *            expected to be defined using the same class type.
 */
public class ACSchemaProperty<T extends Serializable> extends BaseModel
{
    /**
     * Matches a property whose "type" is "string".
     */
    public static final String TYPE_STRING = "string";

    private static final long serialVersionUID = -4291526343833706304L;

    @SerializedName("enum") private List<T> _options;
    @SerializedName("type") private String _type;
    /**
     * Value and options share T, so an entry taken from getOptions() can be passed straight to
     * setValue().
     */
    @SerializedName("value") private T _value;

    /**
     * Returns the list of options ("enum") defined for the property.
     */
    public List<T> getOptions()
    {
        return _options;
    }

    /**
     * Returns the property's data type.
     */
    public String getType()
    {
        return _type;
    }

    public T getValue()
    {
        return _value;
    }

    /**
     * Sets the value of the property.
     * <p/>
     * Calling this method directly doesn't do any sort of validation.
     */
    public void setValue(T value)
    {
        // No check against the options is made; a value outside the "enum" list is stored as
        // given.
        _value = value;
    }
}

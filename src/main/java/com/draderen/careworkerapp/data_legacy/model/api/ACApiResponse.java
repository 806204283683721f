/*
 * Holds the id, type and uri fields of an API response, read from JSON keys with those names.
 * Subclasses choose T, the Java type of the id, so the id can be bound to a concrete class.
 */
package com.draderen.careworkerapp.data_legacy.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class ACApiResponse<T> implements Serializable
{
    private static final long serialVersionUID = 8856998281334538830L;

    @SerializedName("id") private T _id;
    @SerializedName("type") private String _type;
    @SerializedName("uri") private String _uri;

    public T getId()
    {
        return _id;
    }

    public String getType()
    {
        return _type;
    }

    public String getUri()
    {
        return _uri;
    }
}
